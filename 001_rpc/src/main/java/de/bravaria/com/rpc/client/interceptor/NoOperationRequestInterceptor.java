/*
 * Shared do-nothing interceptor that factories return when a call needs no extra handling, so no
 * object is created per request.
 */
package de.bravaria.com.rpc.client.interceptor;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.client.OutgoingRequest;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChainLink;

/**
 * {@link OutgoingRequestInterceptor} implementation that does not intercept the request at all.
 */
public class NoOperationRequestInterceptor
implements OutgoingRequestInterceptor<RpcTransportToken>
{
	/** Singleton instance */
	public static final NoOperationRequestInterceptor INSTANCE = new NoOperationRequestInterceptor();
	
	
	/** Forbid instantiation */
	private NoOperationRequestInterceptor()
	{
	}
	
	
	public void interceptRequest(OutgoingRequest<RpcTransportToken> request,
			RequestInterceptorChainLink interceptorChain) 
	throws RpcException 
	{
		// Passes straight to the next link, leaving the request unchanged and letting any
		// RpcException from it propagate.
		interceptorChain.processRequest();
	}
}
