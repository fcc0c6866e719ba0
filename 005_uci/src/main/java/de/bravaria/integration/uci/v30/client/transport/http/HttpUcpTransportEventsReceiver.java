package de.bravaria.integration.uci.v30.client.transport.http;

import de.bravaria.com.rpc.common.authentication.RpcAuth;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A dynamic proxy implementation receiving the UCP callback events from
 * different clients and forwarding them to their respective event listeners.
 * 
 * <p>
 * This method handles an initially unknown number of registered clients by
 * registering each of them with their callback URL as an additional handle.
 * </p>
 * 
 * @param <Events>
 *            the type of the events interface of the receiver
 */
class HttpUcpTransportEventsReceiver<Events> implements InvocationHandler {

	/**
	 * The handlers for individual clients, distinguished by callback URLs.<br>
	 * key: the authentication object (see {@link LoginUrlAuthToken})
	 */
	private ConcurrentMap<LoginUrlAuthToken, Events> listeners =
		new ConcurrentHashMap<LoginUrlAuthToken, Events>(16, 0.75f, 1);
	
	/**
	 * The event distributor.
	 */
	private final Events proxy;
	
	
	/**
	 * The class object for the events this transport server can handle.
	 */
	private final Class<Events> eventsInterface;	
	

	
	/**
	 * Package visible constructor.
	 * 
	 * @param eventsClass
	 *            the interface of the events class.
	 */
	HttpUcpTransportEventsReceiver(Class<Events> eventsClass) {
		// One proxy per interface serves all clients, and calls on it are routed by the current
		// auth token. The context class loader must be able to see eventsClass, or
		// Proxy.newProxyInstance throws IllegalArgumentException.
		this.proxy = 
			(Events) Proxy.newProxyInstance(
					Thread.currentThread().getContextClassLoader(),
					new Class[] { eventsClass }, 
					this);
		this.eventsInterface = eventsClass;
	}

	
	
	/**
	 * Are there any listeners registered to this event receiver?
	 * 
	 * @return Return true if no listeners are left.
	 */
	boolean isEmpty() {
		return this.listeners.isEmpty();
	}
	
	
	/**
	 * Add an individual event listener, distinguished by its address.
	 * 
	 * @param authToken the authentication token identifying the client
	 * @param listener the listener to add
	 */
	void addListener(LoginUrlAuthToken authToken, Events listener) {
		// A null listener is ignored, because ConcurrentHashMap rejects null values. A second
		// listener for the same token replaces the first.
		if (listener != null) {
			this.listeners.put(authToken, listener);
		}
	}
	
	/**
	 * Remove an individual event listener distinguished by its address.
	 * 
	 * @param authToken the authentication token with the callback URL
	 */
	void removeListener(LoginUrlAuthToken authToken) {
		this.listeners.remove(authToken);
	}
	
	/**
	 * Sort event requests to the dynamic proxy implementation by their source URL, i.e. the address. 
	 * See {@link InvocationHandler handler.invoke}.
	 * 
	 * @param proxy
	 *            the proxy object for the events interface
	 * @param method
	 *            the method to be invoked
	 * @param args
	 *            the method's arguments
	 * @return the return object of the method
	 * @throws UciException
	 *             if no listener is registered for the current client
	 */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		// The token belongs to the RPC call in progress, so invoke must run on the thread handling
		// that call. Lookup relies on LoginUrlAuthToken equality.
		final LoginUrlAuthToken currentAuthToken =
			(LoginUrlAuthToken) RpcAuth.getCurrentAuthToken();
		final Events listener = this.listeners.get(currentAuthToken);
		if (listener != null) {
			try {
				return method.invoke(listener, args);
			} catch (InvocationTargetException e) {
				// Unwraps so the caller sees the listener's own exception instead of
				// InvocationTargetException.
				throw e.getCause();
			}
		}
		// A call for a token with no listener, such as one arriving after removal, fails with a
		// UciException naming the login.
		throw new UciException(
				"Client for loginId "
				+ currentAuthToken.getLoginId()
				+ " unknown.");
	}
	

	/**
	 * @return the distributor (proxy) 
	 */
	Events getEventsDistributor() {
		return this.proxy;
	}

	
	/**
	 * Return the events class of this receiver.
	 * 
	 * @return events interface class of this dynamic proxy
	 */
	Class<Events> getEventsInterface() {
		return this.eventsInterface;
	}
}
