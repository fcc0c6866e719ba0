package de.bravaria.integration.uci.v22.client;

import de.bravaria.integration.uci.java.v22.exceptions.UciException;

import java.util.List;

/**
 * An interface with requests for the UCI services of the UCI proxy.
 */
public interface UciServiceRequests {

	/**
	 * Returns a list of all UCI services with at least one available event.
	 * 
	 * @return the list of service names
	 * @throws UciException on error
	 */
	public List<String> getProvidedEvents() throws UciException;
	
	/**
	 * Checks if a UCI service provides at least one event. 
	 * Corresponds to {@link de.bravaria.integration.uci.java.v22.ucp.messages.requests.UcpServiceRequests#providesEvents 
	 * UcpServiceRequests#providesEvents}
	 * 
	 * @param serviceName the name of the service
	 * @return true, if the service has at least one event available
	 * @throws UciException on error
	 */	
	public boolean providesEvents(String serviceName) throws UciException;
	
	/**
	 * Checks if a UCI service provides at least one event. 
	 * Corresponds to {@link de.bravaria.integration.uci.java.v22.ucp.messages.requests.UcpServiceRequests#providesEvents 
	 * UcpServiceRequests#providesEvents}
	 * 
	 * @param serviceInterface the interface of the service
	 * @return true, if the service has at least one event available
	 * @throws UciException on error
	 */	
	public <Events> boolean providesEvents(Class<Events> serviceInterface) throws UciException;
	
	/**
	 * Subscribes to the events of a UCI service.
	 * 
	 * @param listener the subscriber
	 * @param serviceInterface the interface of the service
	 * @return true, if the service has offered the events successfully
	 * @throws UciException on error
	 */
	public <Events> boolean subscribeEvents(Events listener, Class<Events> serviceInterface) throws UciException;
	
	/**
	 * Subscribes to the events of a UCI service asynchronously.
	 * 
	 * @param listener the subscriber
	 * @param serviceInterface the interface of the service
	 * @throws UciException on error
	 */
	public <Events> void subscribeEventsAsync(Events listener, Class<Events> serviceInterface) throws UciException;

	/**
	 * Unsubscribes events from a UCI service.
	 * 
	 * @param listener the subscriber
	 * @param serviceInterface the interface of the service
	 */
	public <Events> void unsubscibeEvents(Events listener, Class<Events> serviceInterface);

	/**
	 * Returns a list of all UCI services with at least one available request. 
	 * Corresponds to {@link de.bravaria.integration.uci.java.v22.ucp.messages.requests.UcpServiceRequests#getProvidedRequests 
	 * UcpServiceRequests#getProvidedRequests}
	 * 
	 * @return the list of service names
	 * @throws UciException on error
	 */
	public List<String> getProvidedRequests() throws UciException;
	
	/**
	 * Checks if a UCI service provides at least one request. 
	 * Corresponds to {@link de.bravaria.integration.uci.java.v22.ucp.messages.requests.UcpServiceRequests#providesRequests 
	 * UcpServiceRequests#providesRequests}
	 * 
	 * @param serviceName the name of the service
	 * @return true, if the service has at least one request available
	 * @throws UciException on error
	 */
	public boolean providesRequests(String serviceName) throws UciException;

	/**
	 * Checks if a UCI service provides at least one request. 
	 * Corresponds to {@link de.bravaria.integration.uci.java.v22.ucp.messages.requests.UcpServiceRequests#providesRequests 
	 * UcpServiceRequests#providesRequests}
	 * 
	 * @param serviceInterface the interface of the service
	 * @return true, if the service has at least one request available
	 * @throws UciException on error
	 */
	public <Requests> boolean providesRequests(Class<Requests> serviceInterface) throws UciException;

	/**
	 * Loads the service proxy for the requests of a UCI service. 
	 * 
	 * @param serviceInterface the interface of the service
	 * @return the service proxy
	 * @throws UciException on error
	 */
	public <Requests> Requests getRequests(Class<Requests> serviceInterface) throws UciException;
}
