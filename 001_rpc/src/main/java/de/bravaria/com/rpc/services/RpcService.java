package de.bravaria.com.rpc.services;

import de.bravaria.com.rpc.server.RpcObjectRegistry;

/**
 * Interface for XML-RPC services that can be implemented and registered, e.g.
 * {@link RpcFileUploadService}.
 */
public interface RpcService {

    /**
     * Registers the XML-RPC service in the given registry.
     * 
     * @param registry
     *            The object registry to register the service in.
     */
    void register(RpcObjectRegistry registry);

    /**
     * Unregisters the XML-RPC service in the given registry.
     * 
     * @param registry
     *            The object registry to unregister the service from.
     */
    void unregister(RpcObjectRegistry registry);
}
