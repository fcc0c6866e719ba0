package de.bravaria.integration.uci.v30.client;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;

import java.util.List;

/**
 * A facade to the de.bravaria.integration.uci.java.v30 API.
 */
public interface UciServiceRequests
{

    /**
     * Gets a list of the currently provided UCI events.
     * @return a not <code>null</code> list of string identifiers
     * @throws UciException in case of a network problem or any other problem
     */
    List<String> getProvidedEvents()
        throws UciException;

    /**
     * Checks, if a UCI event exists.
     * @param eventName a not <code>null</code> and not empty string specifying the event
     * @return <code>true</code>, if an event is supported, <code>false</code> otherwise
     * @throws UciException in case of a network problem or any other problem
     */
    boolean providesEvents(String eventName)
        throws UciException;

    /**
     * Checks, if a UCI event exists.
     * @param serviceInterface a not <code>null</code> Class implementing the event to register
     * @return <code>true</code>, if an event is supported, <code>false</code> otherwise
     * @throws UciException in case of any network problem or any API problem
     */
    <Events> boolean providesEvents(Class<Events> serviceInterface)
        throws UciException;

    /**
     * Registers the specific {@code listener} for the UCI events of the {@code serviceInterface}.
     * @param listener a not <code>null</code> listener implementing the specific event interface
     * @param serviceInterface a not <code>null</code> Class specifying the events interface
     * @return <code>true</code> if the events were successfully registered at the server, 
     *     <code>false</code> if the server does not provide these events.
     * @throws UciException in case of a network problem or any other problem
     */
    <Events> boolean subscribeEvents(Events listener, Class<Events> serviceInterface)
        throws UciException;
    
    /**
     * Asynchronously registers a listener for UCI events
     * @param listener a not <code>null</code> listener implementing the specific event interface
     * @param serviceInterface a not <code>null</code> Class specifying the events interface
     * @throws UciException in case of a network problem or any other problem
     */
    <Events> void subscribeEventsAsync(Events listener, Class<Events> serviceInterface)
        throws UciException;

    /**
     * Unregisters the {@code listener} from the given UCI events.
     * @param listener a not <code>null</code> listener implementing the specific event interface
     * @param serviceInterface a not <code>null</code> Class specifying the events interface
     */
    <Events> void unsubscibeEvents(Events listener, Class<Events> serviceInterface);

    /**
     * Gets a list of the currently provided UCI services.
     * @return a not <code>null</code> list of string identifiers
     */
    List<String> getProvidedRequests()
        throws UciException;

    /**
     * Checks, if a UCI request exists.
     * @param requestsInterfaceName a not <code>null</code> and not empty string specifying the request service name
     * @return <code>true</code>, if a request is supported, <code>false</code> otherwise
     */
    boolean providesRequests(String requestsInterfaceName)
        throws UciException;

    /**
     * Checks, if a UCI request exists.
     * @param serviceInterface a not <code>null</code> Class implementing the specific request interface
     * @return <code>true</code>, if a request is supported, <code>false</code> otherwise
     */
    <Requests> boolean providesRequests(Class<Requests> serviceInterface)
        throws UciException;

    /**
     * Gets a specific requests implementation for the UCI requests of the {@code serviceInterface}.
     * @param serviceInterface a not <code>null</code> Class specifying the requests interface
     * @return a not <code>null</code> implementation of the requests
     * @throws UciException in case of a network problem or any other problem
     */
    <Requests> Requests getRequests(Class<Requests> serviceInterface)
        throws UciException;
}
