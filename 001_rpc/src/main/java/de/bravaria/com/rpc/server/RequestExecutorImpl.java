/*
 * Runs a single RPC call: the method name is resolved to an RpcMethod and an IncomingRequest is
 * built. An interceptor chain of logging, authentication and value translation then ends in an
 * IncomingRequestProcessor, which invokes the method and stores its return value on the request.
 * The resolved method, request and chain are kept in fields and replaced on every execute call, so
 * each step reads what the previous one stored.
 */
package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChain;
import de.bravaria.com.rpc.server.interceptor.AuthenticationRequestInterceptor;
import de.bravaria.com.rpc.server.interceptor.IncomingRequestInterceptor;
import de.bravaria.com.rpc.server.interceptor.LoggingRequestInterceptor;
import de.bravaria.com.rpc.server.interceptor.ValueTranslationRequestInterceptor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Processes a single RPC request.
 *
 */
public class RequestExecutorImpl<TransportToken extends RpcTransportToken> implements RequestExecutor<TransportToken> {

    /**
     * Static, so one logging interceptor is shared by every executor instance.
     */
    private static final IncomingRequestInterceptor<RpcTransportToken> loggingRequestInterceptor = new LoggingRequestInterceptor();

    /**
     * Stays null unless set, and is then handed to the authentication interceptor as null.
     */
    private RpcAuthTokenConverter<? extends RpcTransportToken, ? extends RpcAuthToken> authTokenConverter;

    private RpcObjectRegistry serverObjectRegistry;

    /**
     * Protected so subclasses overriding prepareRequestInterceptors can read the resolved method.
     */
    protected RpcMethod serverMethod;

    private RequestInterceptorChain<?> interceptorChain;

    private IncomingRequest<TransportToken> request;

    protected Object returnValue;

    @Override
    public final Object execute(
            String rpcMethodName,
            Object[] parameters,
            TransportToken sourceTransportToken) throws RpcException {

        // Must run first: it sets serverMethod and request, which the chain construction below
        // reads.
        createRequest(rpcMethodName, parameters, sourceTransportToken);
        prepareRequestInterceptorChain();
        interceptorChain.processRequest();
        // Set by IncomingRequestProcessor through setReturnValue when the chain reaches its end.
        return request.getReturnValue();
    }

    private void createRequest(
            String rpcMethodName,
            Object[] parameters,
            TransportToken sourceTransportToken) throws RpcException {

        // These checks throw IllegalArgumentException, not RpcException;
        // convertExceptionToRpcException turns that into a SERVER_ERROR.
        Validate.notEmpty(rpcMethodName, "rpcMethodName=empty");
        Validate.notNull(sourceTransportToken, "sourceTransportToken=null");

        determineServerMethod(rpcMethodName);

        request = new IncomingRequest<TransportToken>(
                serverMethod.getName(),
                serverMethod.getRpcInterface(),
                serverMethod.getMethod(),
                parameters, sourceTransportToken);
    }

    private void determineServerMethod(String rpcMethodName) throws RpcException {
        // Reset so a method from a previous call never survives a failed lookup.
        serverMethod = null;
        if (serverObjectRegistry != null) {
            serverMethod = serverObjectRegistry.lookupRpcMethod(rpcMethodName);
        }

        // The executor's own registry wins; the shared DEFAULT_REGISTRY is only consulted when the
        // name is missing there or no registry was set.
        if (serverMethod == null) {
            serverMethod = RpcObjectRegistry.DEFAULT_REGISTRY.lookupRpcMethod(rpcMethodName);
        }

        if (serverMethod == null) {
            throw new RpcException(RpcException.Codes.Server.PROCEDURE_NOT_AVAILABLE, "No processor found for the identifier "
                    + rpcMethodName);
        }
    }

    private void prepareRequestInterceptorChain() throws RpcException {
        interceptorChain = new RequestInterceptorChain(request,
                new IncomingRequestProcessor(serverMethod), prepareRequestInterceptors());
    }

    /**
     * Authentication and value translation interceptors are built anew for each request from the
     * resolved method; only the logging interceptor is reused.
     */
    protected List<IncomingRequestInterceptor<?>> prepareRequestInterceptors() throws RpcException {
        List<IncomingRequestInterceptor<?>> interceptors = new ArrayList<>();

        // Log all requests first
        interceptors.add(loggingRequestInterceptor);

        // Then authenticate
        interceptors.add(new AuthenticationRequestInterceptor(serverMethod.getRequiredAuthType(), authTokenConverter));

        // Then process files and other value translations
        interceptors.add(ValueTranslationRequestInterceptor.createInterceptorForRequest(
                request, serverMethod.getFileTranslator()));

        return interceptors;
    }

    @Override
    public void setServerObjectRegistry(RpcObjectRegistry serverObjectRegistry) {
        this.serverObjectRegistry = serverObjectRegistry;
    }

    @Override
    public void setAuthTokenConverter(
            RpcAuthTokenConverter<? extends RpcTransportToken, ? extends RpcAuthToken> authTokenConverter) {
        this.authTokenConverter = authTokenConverter;
    }

    @Override
    public RpcException convertExceptionToRpcException(Exception e) {
        // An RpcException passes through unchanged with its code; anything else becomes
        // SERVER_ERROR with the original as cause.
        if (e instanceof RpcException) {
            return (RpcException) e;
        }

        return new RpcException(RpcException.Codes.Server.SERVER_ERROR,
                "An unexpected error has occurred in the code of the RPC server.", e);
    }
}
