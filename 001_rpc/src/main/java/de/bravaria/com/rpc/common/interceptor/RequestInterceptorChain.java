package de.bravaria.com.rpc.common.interceptor;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RequestProcessor;
import de.bravaria.com.rpc.common.RpcRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Processor that processes a request for a given list of {@link RpcRequestInterceptor}s.
 * 
 * The interceptors are invoked in list order; after the last one the request is handed to the final processor.
 * 
 * @param <Request>
 *            The type of the request that is processed using this manager.
 */
public class RequestInterceptorChain<Request extends RpcRequest<?>> {

	private static final Log log = LogFactory.getLog(RequestInterceptorChainLink.class);

	private final Request request;
	private final List<RpcRequestInterceptor<Request>> interceptors;
	private final RequestProcessor<Request> finalProcessor;

	/**
	 * Public constructor.
	 * 
	 * @param request
	 *            The request to be processed as the base for this interceptor chain.
	 * @param finalProcessor
	 *            The processor to be executed after all interceptors.
	 * @param interceptors
	 *            The list of interceptors to be involved. This list will be copied.
	 */
	public RequestInterceptorChain(Request request, RequestProcessor<Request> finalProcessor,
			List<RpcRequestInterceptor<Request>> interceptors) {
		// The list is copied, so later changes to the caller's list do not affect this chain.
		this.interceptors = new ArrayList<RpcRequestInterceptor<Request>>(interceptors);
		this.request = request;
		this.finalProcessor = finalProcessor;
	}

	/**
	 * Processes the chain of interceptors around the original request and the final request processor.
	 */
	public void processRequest() throws RpcException {
		if (log.isTraceEnabled()) {
			log.trace("processRequest: Processing interceptor chain for request " + request.getRpcMethodName() + "...");
		}
		// A new link starts again at the first interceptor, so each call runs the whole chain.
		new ChainLink().processRequest();
		if (log.isTraceEnabled()) {
			log.trace("processRequest: Finished processing of interceptor chain for request "
					+ request.getRpcMethodName() + "...");
		}
	};

	/**
	 * The link keeps one forward-moving index. If an interceptor never calls the link, the
	 * remaining interceptors and the final processor are skipped. If it calls the link twice, the
	 * second call continues further down the chain instead of repeating it.
	 */
	private class ChainLink implements RequestInterceptorChainLink {

		private int nextInterceptorIndex = 0;

		@Override
		public void processRequest() throws RpcException {
			if (nextInterceptorIndex < interceptors.size()) {
				RpcRequestInterceptor<Request> interceptor = interceptors.get(nextInterceptorIndex);

				if (log.isTraceEnabled()) {
					log.trace("processRequest: Invoking request interceptor " + interceptor.getClass().getName()
							+ " for request " + request.getRpcMethodName() + "...");
				}
				
				// The index is advanced before the interceptor runs, so its call back into this
				// link reaches the next interceptor rather than the same one again.
				nextInterceptorIndex++;
				interceptor.interceptRequest(request, this);

				// Logged only after the rest of the chain, including the final processor, has
				// returned.
				if (log.isTraceEnabled()) {
					log.trace("processRequest: Finished invokation of request interceptor "
							+ interceptor.getClass().getName() + ".");
				}

			} else {
				// With an empty interceptor list this is reached directly.
				finalProcessor.processRequest(request);
			}
		}
	}

}
