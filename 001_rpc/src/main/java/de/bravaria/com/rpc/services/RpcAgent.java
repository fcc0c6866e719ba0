package de.bravaria.com.rpc.services;

/**
 * Interface for classes that consume an XML-RPC service, e.g.
 * {@link RpcFileUploadAgent}.
 * 
 * @param <RpcInterface>
 *            The interface type of the XML-RPC service consumed by this agent.
 */
public interface RpcAgent<RpcInterface> {

    /**
     * Returns the XML-RPC interface type consumed by this agent, e.g.
     * {@link RpcFileUpload}.
     * 
     * @return The interface type that this agent consumes.
     */
    Class<RpcInterface> getProxyType();

    /**
     * Sets the proxy for this agent that allows to consume the XML-RPC service
     * via a locally callable interface.
     * 
     * @param proxy
     *            The proxy for this agent.
     */
    void setProxy(RpcInterface proxy);
}
