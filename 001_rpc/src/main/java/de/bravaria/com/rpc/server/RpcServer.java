/*
 * Contract for an RPC server that dispatches through a replaceable RpcObjectRegistry, can have
 * authentication switched on with a token converter and off again, and has a start, stop and run
 * lifecycle.
 */
package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;

/**
 * Represents an interface a rpc server must be implementing.
 *
 */
public interface RpcServer<TransportToken extends RpcTransportToken> {

    RpcObjectRegistry getRegistry();

    void setRegistry(RpcObjectRegistry registry);

    /**
     * The converter may accept any supertype of this server's transport token.
     */
    void enableAuthentication(
            RpcAuthTokenConverter<? super TransportToken, ? extends RpcAuthToken> authTokenConverter);

    boolean isAuthenticationEnabled();

    void disableAuthentication();

    void startup() throws RpcException;

    void shutdown() throws RpcException;

    boolean isRunning();

    void runAndWait() throws RpcException, InterruptedException;

    void runAndReturn() throws RpcException;

    TransportToken getServerAddress();
}
