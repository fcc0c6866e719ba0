package de.bravaria.com.rpc.common;

import de.bravaria.com.rpc.RpcException;

/**
 * Generic interface for request processing.
 */
public interface RequestProcessor<Request extends RpcRequest<?>>
{
	/**
	 * Processes an RPC request.
	 * @param request The request that should be processed
	 * @throws RpcException
	 */
	public void processRequest(Request request) throws RpcException;
}
