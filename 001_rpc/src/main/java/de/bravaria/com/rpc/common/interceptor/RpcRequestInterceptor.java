package de.bravaria.com.rpc.common.interceptor;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcRequest;

/**
 * Counter part for Servlet Filters. These can be used as simple
 * interceptors for each request.
 * 
 * 
 */
public interface RpcRequestInterceptor<Request extends RpcRequest<?>> {

	/**
	 * This is the only method to process the current request.
	 * 
	 * @param request
	 *            The request to be processed.
	 * @param chain
	 *            The rest of the interceptor chain for the request that has to
	 *            be processed at some point in time by the implementation.
	 */
	public void interceptRequest(Request request, RequestInterceptorChainLink chain) throws RpcException;

}
