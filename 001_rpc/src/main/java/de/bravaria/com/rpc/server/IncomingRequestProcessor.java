package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RequestProcessor;
import de.bravaria.com.rpc.common.RpcRequest;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The request processor executed at the end of a request interceptor chain. Uses
 * reflection to invoke the {@link RpcMethod} fetched from the {@link RpcObjectRegistry}
 * and returns the result or exceptions thrown by the called method.
 * 
 */
public class IncomingRequestProcessor implements RequestProcessor<IncomingRequest<?>> {

    private static final Log log = LogFactory.getLog(IncomingRequestProcessor.class);

    private RpcMethod serverMethod;


    IncomingRequestProcessor(RpcMethod serverMethod) {
        this.serverMethod = serverMethod;
    }

    @Override
    public void processRequest(IncomingRequest<?> request) throws RpcException {
        try {
            tryProcessRequest(request);

        } catch (InvocationTargetException e) {
            // The ite exceptions cause is that exception that the actual remote procedure threw
            Throwable cause = e.getCause();

            // A cause means the target method itself threw. It goes out as APPLICATION_EXCEPTION
            // carrying that cause, not the reflection wrapper.
            if (cause != null) {
                log.warn("The remote procedure threw an exception during execution", e);
                throw new RpcException(RpcException.Codes.Server.APPLICATION_EXCEPTION,
                        "The remote procedure threw an exception during execution.", cause);
            }

            // With no cause there is nothing from the procedure to report, so this counts as a
            // server-side execution failure.
            log.warn("The RPC server could not execute the procedure", e);
            throw new RpcException(RpcException.Codes.Server.PROCEDURE_EXECUTION_FAILED,
                    "The RPC server could not execute the procedure.", e);

        } catch (Exception e) { // IllegalArgument / IllegalAccess
            // Catches everything else tryProcessRequest throws, such as bad argument types or an
            // inaccessible method.
            log.warn("The RPC server could not execute the procedure", e);
            throw new RpcException(RpcException.Codes.Server.PROCEDURE_EXECUTION_FAILED,
                    "The RPC server could not execute the procedure", e);
        }
    }

    private void tryProcessRequest(RpcRequest<?> request) throws IllegalArgumentException, IllegalAccessException,
            InvocationTargetException {
        Object[] parameters = request.getParameters();
        Object returnValue = serverMethod.invoke(parameters);
        // The result is kept on the request; execute reads it back from there after the chain
        // completes.
        request.setReturnValue(returnValue);
    }
}
