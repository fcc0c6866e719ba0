package de.bravaria.com.rpc.server.interceptor;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChainLink;
import de.bravaria.com.rpc.server.IncomingRequest;

/**
 * {@link IncomingRequestInterceptor} der direkt die Prozessierung in der
 * {@link RequestInterceptorChainLink} weiterleitet. Der Code entspricht
 * somit der schnellstmöglichen Weiterleitung ohne (unnötige) Verzögerungen.
 */
public class NoOperationRequestInterceptor implements IncomingRequestInterceptor<RpcTransportToken> {

	/**
	 * Singleton-Instanz für diese leere interceptRequest()-Funktion. Kann vom
	 * Server eingesetzt werden, um Server-Calls ohne Interceptor schnellstmöglich
	 * zu bedienen.
	 */
	public static final NoOperationRequestInterceptor INSTANCE = new NoOperationRequestInterceptor();

	/**
	 * Privater Konstruktor, um eine andere Instanz als die Singleton-Instanz zu verhindern.
	 */
	private NoOperationRequestInterceptor() {
	}

	/**
	 * Holds no state, so the single INSTANCE can be shared by all requests and threads. Exceptions
	 * from the chain propagate unchanged.
	 */
	@Override
	public void interceptRequest(IncomingRequest<RpcTransportToken> request, RequestInterceptorChainLink interceptorChain) throws RpcException {
		// no operation - direkt nur die Prozessierung in der Chain weiterleiten:
		interceptorChain.processRequest();
	}
}
