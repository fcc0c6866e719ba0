package de.bravaria.com.rpc.common.events;

/**
 * Interface for an object that can provide Event distribution functionality for
 * an Interface.
 * <p>
 * This interface can be implemented by a class manually or by the
 * {@link EventsProviderSupport} class as a helper.
 * 
 * 
 * 
 * @param <EventsInterface>
 *            The interface to be implemented as an event.
 */
public interface EventsProvider<EventsInterface> {

	/**
	 * Subscribe a listener to the events.
	 */
	public void subscribeEvents(EventsInterface listener);

	/**
	 * Unsubscribe a previously added listener from the events.
	 */
	public void unsubscribeEvents(EventsInterface listener);

}
