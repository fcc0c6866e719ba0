package de.bravaria.com.rpc.common;

/**
 * Token that identifies a connection via the given transport
 * protocol.
 */
public interface RpcTransportToken
{
	/** @return A string representing the given transport token */
	public String getIdentifierString();
}
