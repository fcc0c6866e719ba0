/*
 * Contract for running one named RPC method. A registry and an auth token converter are supplied
 * through the setters, execute resolves and runs the method, and convertExceptionToRpcException
 * maps failures to RpcException.
 */
package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;

public interface RequestExecutor<TransportToken extends RpcTransportToken> {

    void setServerObjectRegistry(RpcObjectRegistry serverObjectRegistry);

    void setAuthTokenConverter(
            RpcAuthTokenConverter<? extends RpcTransportToken, ? extends RpcAuthToken> authTokenConverter);

    Object execute(String rpcMethodName, Object[] parameters, TransportToken sourceTransportToken)
            throws RpcException;

    RpcException convertExceptionToRpcException(Exception e) ;
}
