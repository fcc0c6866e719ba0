/*
 * Builds dynamic proxies and agents that send interface method calls as RPC requests to a server
 * chosen by a transport token. The token is either given directly, converted from an auth token by
 * a converter registered for that auth token's class, or taken from the client's defaults. Each
 * proxy gets an RpcRequestCaller as its handler, with a processor factory that calls back into the
 * subclass's createOutgoingRequestProcessor for every request. The same caller reads this client's
 * interceptor list and exception converter on each call. A listener subscribed to every caller
 * adds requests to a shared set and removes them again, so waitForPendingRequests can block until
 * that set is empty.
 */
package de.bravaria.com.rpc.client;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.client.interceptor.OutgoingRequestInterceptor;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;
import de.bravaria.com.rpc.services.RpcAgent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Implements basic functionality of an RPC client. Realizes default server transport token and default authentication function management, RPC 
 * proxy creation and detection of pending requests. Also implements per-client request interception.
 *
 * @param <TransportToken> Defines the type of transport token that is used
 */
public abstract class RpcClientBase<TransportToken extends RpcTransportToken> implements RpcClient<TransportToken> {
	
	private final AsynchronousExecutor asynchronousExecutor = new AsynchronousExecutor();
	
	/**
	 * Keyed by the exact auth token class, because convertAuthToken looks up authToken.getClass();
	 * a subclass of a registered type finds no converter.
	 */
	private final Map<Class<? extends RpcAuthToken>, RpcAuthTokenConverter<TransportToken, ? extends RpcAuthToken>> _converter = new HashMap<Class<? extends RpcAuthToken>, RpcAuthTokenConverter<TransportToken,? extends RpcAuthToken>>();
	
	/**
	 * Newest interceptor first, because additions insert at index 0; callers copy this list into
	 * every request chain ahead of their own per-proxy interceptors.
	 */
	private final List<OutgoingRequestInterceptor<? super TransportToken>> requestInterceptors = new ArrayList<OutgoingRequestInterceptor<? super TransportToken>>();
	
	private TransportToken defaultServerTransportToken = null;
	
	private RpcAuthToken defaultServerAuthToken = null;
	
	private RpcExceptionConverter<? super TransportToken> exceptionConverter;
	
	/** Stores all current request instances.
	 * 
	 */
	private final Set<OutgoingRequest<TransportToken>> currentRequests = new HashSet<OutgoingRequest<TransportToken>>();
	
	/**
	 * Hook for subclasses; the default null means createRpcProxy() and createRpcAgent(serviceName,
	 * agentClass) throw DEFAULT_SERVER_TOKEN_MISSING unless a token was set.
	 */
	protected TransportToken createDefaultServerTransportToken() throws RpcException {
		return null;
	}

	@Override
	@edu.umd.cs.findbugs.annotations.SuppressWarnings(value = "DC_DOUBLECHECK", justification = "Double checked singleton implementation.")
	public TransportToken getDefaultServerTransportToken() throws RpcException {
		// A null result from the hook is not cached, so each later call runs the hook again.
		if (defaultServerTransportToken == null) {
			synchronized (this) {
				if (defaultServerTransportToken == null) {
					defaultServerTransportToken = createDefaultServerTransportToken();
				}
			}
		}
		return defaultServerTransportToken;
	}

	@Override
	public void setDefaultServerTransportToken(
			TransportToken defaultServerTransportToken) {
		// Replaces any lazily created token; the hook is not called again while this value is
		// non-null.
		this.defaultServerTransportToken = defaultServerTransportToken;
	}

	@Override
	public RpcAuthToken getDefaultServerAuthToken() {
		return defaultServerAuthToken;
	}

	@Override
	public void setDefaultServerAuthToken(RpcAuthToken defaultServerAuthToken) {
		this.defaultServerAuthToken = defaultServerAuthToken;
	}

	@Override
	public <AuthToken extends RpcAuthToken> void registerAuthTokenConverter(RpcAuthTokenConverter<TransportToken, AuthToken> converter) {
		// A second converter for the same auth type replaces the first.
		_converter.put(converter.getAuthType(), converter);
	}

	@Override
	public <AuthToken extends RpcAuthToken> void unregisterAuthTokenConverter(RpcAuthTokenConverter<TransportToken, AuthToken> converter) {
		// Removes by auth type, so whatever converter is registered for that type goes, even if it
		// is a different instance from the one passed.
		_converter.remove(converter.getAuthType());
	}

	@SuppressWarnings("unchecked")
	private <RpcInterface> RpcInterface createRpcProxy(String serviceName,
			Class<RpcInterface> rpcInterface, TransportToken serverTransportToken)
			throws IllegalArgumentException, RpcException {
		// java.lang.reflect.Proxy can only implement interfaces, so a class is rejected before any
		// caller is built.
		if (!rpcInterface.isInterface()) {
			throw new IllegalArgumentException(rpcInterface.getName() + " is not an interface!");
		}
		RpcInterface proxy;
		try {
			ClassLoader classLoader = rpcInterface.getClassLoader();
			// getClassLoader returns null for classes loaded by the bootstrap loader, so the
			// thread's context loader is used instead.
			if (classLoader == null) {
				classLoader = Thread.currentThread().getContextClassLoader();
			}
			RpcRequestCaller<TransportToken> rpcRequestCaller = new RpcRequestCaller<TransportToken>(this, serviceName,
					serverTransportToken, getRequestProcessorFactory(), rpcInterface);
			// Without this subscription the proxy's requests would never enter currentRequests,
			// and waitForPendingRequests would not wait for them.
			rpcRequestCaller.subscribeEvents(requestCallerEventListener);
			proxy = (RpcInterface)Proxy.newProxyInstance(classLoader, 
					new Class<?>[]{rpcInterface}, rpcRequestCaller);
		} catch (Exception e) {
			// Any failure while building the caller or the proxy, including a runtime exception,
			// is reported as PROXY_CREATION_FAILED with the cause attached.
			throw new RpcException(RpcException.Codes.Client.PROXY_CREATION_FAILED, "Could not create proxy Instance for interface " 
					+ rpcInterface.getName(), e);
		}
		return proxy;
	}

	private OutgoingRequestProcessorFactory<TransportToken> getRequestProcessorFactory() {
		// Each proxy gets its own factory, and the subclass is asked for a fresh processor each
		// time a request chain is built.
		return new OutgoingRequestProcessorFactory<TransportToken>() {
			@Override
			public OutgoingRequestProcessor<TransportToken> createOutgoingRequestProcessor() {
				return RpcClientBase.this.createOutgoingRequestProcessor();
			}
		};
	}

	@Override
	public <RpcInterface> RpcInterface createRpcProxy(
			Class<RpcInterface> rpcInterface, TransportToken serverTransportToken)
			throws IllegalArgumentException, RpcException {
		Validate.notNull(rpcInterface, "rpcInterface=null");
		Validate.notNull(serverTransportToken, "serverTransportToken=null");
		// A plain proxy passes null as the service name to the caller, unlike agents, which pass
		// their serviceName through.
		return createRpcProxy(null, rpcInterface, serverTransportToken);
	}

	@Override
	public <RpcInterface, AuthToken extends RpcAuthToken> RpcInterface createRpcProxy(
			Class<RpcInterface> rpcInterface, AuthToken serverAuthToken)
			throws IllegalArgumentException, RpcException {
		Validate.notNull(rpcInterface, "rpcInterface=null");
		Validate.notNull(serverAuthToken, "serverAuthToken=null");
		// Conversion happens once here, so the proxy keeps the resulting transport token for all
		// later calls.
		TransportToken serverTransportToken = convertAuthToken(serverAuthToken);
		return createRpcProxy(rpcInterface, serverTransportToken);
	}

	@Override
	public <RpcInterface> RpcInterface createRpcProxy(
			Class<RpcInterface> rpcInterface) throws IllegalArgumentException,
			RpcException {
		// A default auth token takes precedence; the default transport token is only read, and
		// possibly created, when no auth token is set.
		if (defaultServerAuthToken != null) {
			return createRpcProxy(rpcInterface, defaultServerAuthToken);
		} else {
			TransportToken defaultServerTransportToken = getDefaultServerTransportToken();
			if (defaultServerTransportToken != null) {
				return createRpcProxy(rpcInterface, defaultServerTransportToken);
			} else {
				throw new RpcException(RpcException.Codes.Client.DEFAULT_SERVER_TOKEN_MISSING, 
						"No defaultServerAuthToken or no defaultServerTransportToken have been set.");
			}
		}
	}

	@Override
	public <RpcInterface, X extends RpcAgent<RpcInterface>> X createRpcAgent(
			String serviceName, Class<X> agentClass, TransportToken serverTransportToken)
			throws IllegalArgumentException, RpcException {
		Validate.notNull(agentClass, "agent must not be null");
		Validate.notNull(serverTransportToken, "serverTransportToken=null");
		X agent;
		try {
			// Needs an accessible no-argument constructor; any reflective failure becomes
			// AGENT_CREATION_FAILED.
			agent = agentClass.newInstance();
		} catch (Exception e) {
			throw new RpcException(RpcException.Codes.Client.AGENT_CREATION_FAILED, "Cannot instanciate agent", e);
		}
		// The interface to proxy comes from the new agent instance, so it must be able to answer
		// getProxyType before setProxy has been called.
		RpcInterface rpcProxy = createRpcProxy(serviceName, agent.getProxyType(), serverTransportToken);
		agent.setProxy(rpcProxy);
		return agent;
	}
	
	/** Must be implemented by the derivers in order to provide the creation of request processors of the right type for
	 * a request. */
	protected abstract OutgoingRequestProcessor<TransportToken> createOutgoingRequestProcessor();

	@Override
	public <RpcInterface, Agent extends RpcAgent<RpcInterface>, AuthToken extends RpcAuthToken> Agent createRpcAgent(String serviceName,
			Class<Agent> agentClass, AuthToken serverAuthToken)
			throws IllegalArgumentException, RpcException {
		Validate.notNull(agentClass, "agentClass=null");
		Validate.notNull(serverAuthToken, "serverAuthToken=null");
		TransportToken serverTransportToken = convertAuthToken(serverAuthToken);
		return createRpcAgent(serviceName, agentClass, serverTransportToken);
	}

	@SuppressWarnings("unchecked")
	private <AuthToken extends RpcAuthToken> TransportToken convertAuthToken(
			AuthToken authToken) throws RpcException {
		TransportToken transportToken = null;
		RpcAuthTokenConverter<TransportToken, AuthToken> converter = 
			(RpcAuthTokenConverter<TransportToken, AuthToken>) _converter.get(authToken.getClass());
		if (converter != null) {
			// Three distinct failures: no converter (AUTH_CONVERTER_MISSING), converter throws
			// (AUTH_CONVERTER_EXCEPTION), converter returns null (AUTH_UNKNOWN).
			try {
				transportToken = converter.convert(authToken);
			} catch (Exception e) {
				throw new RpcException(RpcException.Codes.Client.AUTH_CONVERTER_EXCEPTION, 
						"The registered auth token converter threw an exception during execution.", e);
			}
			if (transportToken == null) {
				throw new RpcException(RpcException.Codes.Client.AUTH_UNKNOWN, 
						"The registered auth token converter did not convert the server auth token.");
			}
		} else {
			throw new RpcException(RpcException.Codes.Client.AUTH_CONVERTER_MISSING, 
					"Auth token converter not registered for the server auth token type " + authToken.getClass().getCanonicalName());
		}
		return transportToken;
	}

	@Override
	public <RpcInterface, X extends RpcAgent<RpcInterface>> X createRpcAgent(
			String serviceName, Class<X> agentClass)
			throws IllegalArgumentException, RpcException {
		// Same precedence as createRpcProxy(): auth token first, then the lazily created transport
		// token, otherwise DEFAULT_SERVER_TOKEN_MISSING.
		if (defaultServerAuthToken != null) {
			return createRpcAgent(serviceName, agentClass, defaultServerAuthToken);
		} else {
			TransportToken defaultServerTransportToken = getDefaultServerTransportToken();
			if (defaultServerTransportToken != null) {
				return createRpcAgent(serviceName, agentClass, defaultServerTransportToken);
			} else {
				throw new RpcException(RpcException.Codes.Client.DEFAULT_SERVER_TOKEN_MISSING, 
						"No defaultServerAuthToken or no defaultServerTransportToken have been set.");
			}
		}
	}
	
	@Override
	public void addRpcRequestInterceptor(OutgoingRequestInterceptor<? super TransportToken> interceptor) {
		// Duplicates are ignored and new entries go first; adding A then B gives [B, A], so B is
		// reached before A in each chain.
		if (requestInterceptors.contains(interceptor) == false) {
			requestInterceptors.add(0, interceptor);
		}
	}
	
	@Override
	public void removeRpcRequestInterceptor(OutgoingRequestInterceptor<? super TransportToken> interceptor) {
		requestInterceptors.remove(interceptor);
	}

	/** Allows access to this list by RpcRequestCaller instances in order to call all the registered request interceptors for
	 * outgoing requests. This is a list of interceptors that are used as default interceptors, i.e. when Proxies are
	 * created. Request interceptors can be added to proxies as well.
	 */
	public List<OutgoingRequestInterceptor<? super TransportToken>> getRequestInterceptors() {
		// Returns the live list, not a copy; changes affect every request created afterwards,
		// including those on existing proxies, because callers read it per call.
		return requestInterceptors;
	}

	@Override
	public RpcExceptionConverter<? super TransportToken> getExceptionConverter() {
		// Callers use this only when their own exception converter is null.
		return exceptionConverter;
	}

	@Override
	public void setExceptionConverter(RpcExceptionConverter<? super TransportToken> exceptionConverter) {
		this.exceptionConverter = exceptionConverter;
	}

	private void addRequest(OutgoingRequest<TransportToken> request) {
		// All access to currentRequests is synchronized on the set itself, which is also the
		// monitor the wait methods use.
		synchronized (currentRequests) {
			currentRequests.add(request);
		}
	}
	
	private void removeRequest(OutgoingRequest<TransportToken> request) {
		synchronized (currentRequests) {
			// Removing a request that is already gone is a no-op, so a request that both returns
			// and later errors is harmless here.
			currentRequests.remove(request);
			if (currentRequests.size() == 0) {
				// Waiters are woken only when the set becomes empty, not on every removal.
				currentRequests.notifyAll();
			}
		}
	}
	
	@Override
	public void waitForPendingRequests() throws InterruptedException {
		synchronized (currentRequests) {
			// The loop re-checks after each wake-up, because a new request may have been added
			// before this thread got the monitor back.
			while (currentRequests.size() > 0) {
				currentRequests.wait();
			}
		}
	}
	
	@Override
	public void waitForPendingRequests(long millis) throws InterruptedException {
		synchronized (currentRequests) {
			// Waits at most once, and returns after the timeout or on the first wake-up without
			// telling the caller whether requests remain; Object.wait treats 0 as no timeout.
			if (currentRequests.size() > 0) {
				currentRequests.wait(millis);
			}
		}
	}
	
	/** A listener that is attached to all of the created request caller instances. It is used to keep track of all 
	 * current requests. */
	private final RpcRequestCaller.OutgoingRequestEventListener<TransportToken> requestCallerEventListener = 
		new RpcRequestCaller.OutgoingRequestEventListener<TransportToken>() {
		
		@Override
		public void requestCreated(OutgoingRequest<TransportToken> request) {
			// Fired by the caller right after the request object is built, before the interceptor
			// chain runs.
			RpcClientBase.this.addRequest(request);
		}
		
		@Override
		public void requestSending(OutgoingRequest<TransportToken> request) {}
		
		@Override
		public void requestReturned(OutgoingRequest<TransportToken> request) {
			// Fired from the caller's events interceptor in a finally block, so the request leaves
			// the set whether the processor succeeded or threw.
			RpcClientBase.this.removeRequest(request);
		}
		
		@Override
		public void requestError(OutgoingRequest<TransportToken> request) {
			// Fired from the caller's catch block, which also covers failures before or after the
			// chain, such as a return type mismatch.
			RpcClientBase.this.removeRequest(request);
		}
		
		@Override
		public void requestFinished(OutgoingRequest<TransportToken> request) {}
		
	};

	public AsynchronousExecutor getAsynchronousExecutor() {
		return asynchronousExecutor;
	}
}
