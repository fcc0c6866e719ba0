package de.bravaria.integration.uci.v30.client.transport.http;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A registry for events receivers.
 */
class HttpUcpTransportEventsReceiverRegistry {

	/**
	 * The event receivers. key: the interface
	 */
	private Map<Class<?>, HttpUcpTransportEventsReceiver<?>> receivers =
		new HashMap<Class<?>, HttpUcpTransportEventsReceiver<?>>();

	
	/**
	 * Return the events receiver for the given interface.
	 * 
	 * @param eventsInterface
	 *            the interface
	 * @return the receiver, or null if none is registered.
	 */
	@SuppressWarnings("unchecked")
	private <Events> HttpUcpTransportEventsReceiver<Events> getEventsReceiver(
			Class<Events> eventsInterface) {
		// Not synchronized; it is called only from synchronized methods, which guard the plain
		// HashMap.
		return (HttpUcpTransportEventsReceiver<Events>) this.receivers
				.get(eventsInterface);
	}


	/**
	 * Create a new events receiver for the given interface and register it.
	 */
	private <Events> HttpUcpTransportEventsReceiver<Events> createEventsReceiver(
			Class<Events> eventsInterface) {
		final HttpUcpTransportEventsReceiver<Events> receiver =
			new HttpUcpTransportEventsReceiver<Events>(eventsInterface);
		// Replaces any receiver already held for the interface, so callers check getEventsReceiver
		// first.
		this.receivers.put(eventsInterface, receiver);
		return receiver;
	}


	/**
	 * Return the events' distributor.
	 * 
	 * @param eventsInterface
	 *            the interface to be used by events
	 * @return the events distributor registered for the interface, or null if there is none
	 */
	synchronized <Events> Events getEventsDistributor(Class<Events> eventsInterface) {
		final HttpUcpTransportEventsReceiver<Events> receiver =
			this.<Events> getEventsReceiver(eventsInterface);
		if (receiver != null) {
			// The same proxy is returned to every caller; each call through it is routed by auth
			// token.
			return receiver.getEventsDistributor();
		}
		return null;
	}
	
	
	/**
	 * Remove the dynamic receiver for a certain events interface.
	 * 
	 * @param eventsInterface the external events interface to be removed
	 */
	private <Events> void removeEventsReceiver(
			Class<Events> eventsInterface) {		
		this.receivers.remove(eventsInterface);
	}




	/**
	 * Add an Listener for a certain client and a certain callback API (i.e. the events).
	 * 
	 * @param authToken the login token 
	 * @param listener the listener
	 * @param eventsInterface the events
	 */
	synchronized <Events> void addEventsListener(
			LoginUrlAuthToken authToken, 
			Events listener,
			Class<Events> eventsInterface) {
		HttpUcpTransportEventsReceiver<Events> eventsReceiver =
			this.<Events> getEventsReceiver(eventsInterface);
		// The first listener for an interface creates the receiver and its proxy; later listeners
		// reuse it.
		if (eventsReceiver == null) {
			eventsReceiver = this.<Events> createEventsReceiver(eventsInterface);
		}

		eventsReceiver.addListener(authToken, listener);
	}
	

	/**
	 * Remove an Listener for a certain client and a certain callback API (i.e. the events).
	 * 
	 * <p>If there are no more listeners removed the receiver for the events interface.</p>
	 * 
	 * @param authToken the login token
	 * @param eventsInterface the events
	 */
	synchronized <Events> void removeEventsListener(
			LoginUrlAuthToken authToken, 
			Class<Events> eventsInterface) {
		final HttpUcpTransportEventsReceiver<Events> eventsReceiver =
			this.<Events> getEventsReceiver(eventsInterface);
		if (eventsReceiver != null) {
			eventsReceiver.removeListener(authToken);
			
			// Dropping the empty receiver means getEventsDistributor returns null until a new
			// registration builds a new proxy.
			if (eventsReceiver.isEmpty()) {
				this.removeEventsReceiver(eventsInterface);
			}
		}
	}
	
	
	/**
	 * Remove all listeners for a certain client
	 * 
	 * @return the events interfaces of all events receivers that are empty after removal; never null.
	 */
	synchronized Collection<Class<?>> removeEventsListeners(
			LoginUrlAuthToken authToken) {
		// Empty receivers stay in the map here; only their interfaces are returned. An empty list
		// means no receiver became empty.
		List<Class<?>> emptyReceiversInterfaces =
			new LinkedList<Class<?>>();
		for (HttpUcpTransportEventsReceiver<?> receiver : this.receivers
				.values()) {
			receiver.removeListener(authToken);
			if (receiver.isEmpty()) {
				emptyReceiversInterfaces.add(receiver.getEventsInterface());
			}
		}
		return emptyReceiversInterfaces;
	}
}
