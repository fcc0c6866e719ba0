package de.bravaria.com.rpc.common.events;

import java.lang.reflect.Method;

/**
 * Interface to implement a handler for exceptions that occur during delivery of
 * events on server side. This can for example be used to handle broken
 * connections.
 * 
 * @param <EventsInterface>
 *            The interface of the events that have been delivered.
 * 
 */
public interface EventsProviderExceptionHandler<EventsInterface> {

	/**
	 * Called when an error occurs in delivering an event.
	 * 
	 * @param client
	 *            The event subscriber to that the event should have been
	 *            delivered.
	 * @param method
	 *            The invoked method of the event interface.
	 * @param methodArgs
	 *            The arguments that should have been submitted on invocation.
	 * @param e
	 *            The exception that occured.
	 */
	public void handleException(EventsInterface client, Method method, Object[] methodArgs, Exception e);

}
