package de.bravaria.com.rpc.client.interceptor;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.client.AsynchronousExecutor;
import de.bravaria.com.rpc.client.OutgoingRequest;
import de.bravaria.com.rpc.common.ReflectionUtils;
import de.bravaria.com.rpc.common.RpcRequest;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChainLink;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Ensures the correct execution of asynchronous RPC requests, delegating them
 * to another thread and requiring a void return type. 
 */
public class AsynchronousRequestInterceptor
implements OutgoingRequestInterceptor<RpcTransportToken>
{
	private static final Log log = LogFactory.getLog(AsynchronousRequestInterceptor.class);
	
	private AsynchronousExecutor executor;
	
	
	/**
	 * @param executor Mandatory executor for asynchronous calls
	 */
	private AsynchronousRequestInterceptor(AsynchronousExecutor executor) 
	{
		this.executor = executor;
	}
	
	
	/**
	 * @return {@link NoOperationRequestInterceptor#INSTANCE} if the request
	 * is not asynchronous, otherwise a new object
	 */
	public static OutgoingRequestInterceptor<RpcTransportToken> createInterceptorForRequest(
			OutgoingRequest<? extends RpcTransportToken> request)
	{
		// The method annotation overrides the interface one; with neither present the request is
		// treated as synchronous.
		boolean asynchronous = getAsynchronousForMethod(request.getRpcInterface(), request.getRpcMethod());
		
		// Synchronous requests share the stateless singleton instead of getting a new object each.
		if(!asynchronous)
			return NoOperationRequestInterceptor.INSTANCE;
		else
			return new AsynchronousRequestInterceptor(request.getRpcClient().getAsynchronousExecutor());
	}
	
	
	public void interceptRequest(final OutgoingRequest<RpcTransportToken> request,
			final RequestInterceptorChainLink interceptorChain) 
	throws RpcException 
	{
		// Checked before scheduling, so a non-void method fails in the caller's thread with an
		// RpcException instead of only being logged.
		assertReturnTypeIsVoid(request);
		
		// Delegate the actual execution to the executor
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					// Runs the rest of the chain on the executor's thread; interceptRequest
					// returns before it finishes, so no return value reaches the caller.
					interceptorChain.processRequest();
				}
				// The return type is always void, so there's no receiver for 
				// exceptions and they will be logged
				catch(Throwable t) {
					// Errors here, including RpcException, never reach the caller and are only
					// logged at info level.
					log.info("processChainAsynchronously: Error during asynchronous RPC request.", t);
				}
			}
		};
		
		executor.execute(runnable, request.getTargetTransportToken());
	}
	
	/**
	 * Verifies the return type of the request. 
	 * @param request
	 * @throws RpcException If the return type is not void
	 */
	private static void assertReturnTypeIsVoid(RpcRequest<?> request) 
	throws RpcException
	{
		if(!void.class.equals(request.getRpcMethod().getGenericReturnType()))
			throw new RpcException(RpcException.Codes.Client.RETURN_TYPE_INVALID, 
					"The asynchronous procedure " + request.getRpcMethod().getName() 
					+ " of interface " + request.getRpcInterface().getName() 
					+ " must have a return type of void.");
	}
	
	
	/**
	 * The interface defines the default. The method may override the interface.
	 */
	private static boolean getAsynchronousForMethod(Class<?> rpcInterface, Method rpcMethod) 
	{
		RpcAsynchronous annotation = ReflectionUtils.findRpcAnnotation(
				RpcAsynchronous.class, rpcInterface, rpcMethod);
		
		if(annotation != null)
			return annotation.value();
		else 
			return false;
	}
}
