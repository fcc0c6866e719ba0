package de.bravaria.com.rpc.common.interceptor;

import de.bravaria.com.rpc.RpcException;

/**
 * Java interface to the next link of a chain of Server Side interceptors to
 * process a request.
 * 
 * 
 */
public interface RequestInterceptorChainLink {

	/**
	 * Passes the request to the next interceptor of the chain or, at the end of
	 * the chain, to the final processor.
	 */
	public void processRequest() throws RpcException;

}
