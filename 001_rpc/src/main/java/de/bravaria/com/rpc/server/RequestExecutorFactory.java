package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.common.RpcTransportToken;

/**
 * A factory to create {@link RequestExecutor}s.
 *
 */
public interface RequestExecutorFactory<TransportToken extends RpcTransportToken> {

    /**
     * Creates a new RpcRequestExecutor without any registered RPC methods or services.
     *
     * @return A new RpcRequestExecutor
     */
    RequestExecutor<TransportToken> createRpcRequestExecutor();
}
