package de.bravaria.integration.uci.v30.client.transport;

import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;

/**
 * The basic transport model for the UCP communication layers.
 * 
 * <p>The transport uses provides the ability to access UCP request interfaces. In order to receive 
 * UCP events, the caller has to register listeners via the {link #registerUcpEventListener} 
 * method. </p>
 * <p>After termination of the communication, {@link #close} must be called in 
 * order to free resources held by the transport.</p> 
 * 
 * <p>Note that the UCP transport interface is not suited for storage or parallel access since it 
 * cannot be reopened once closed.</p>
 */
public interface UcpTransport {
		

	/**
	 * Open the transport in order to access request interfaces and/or register
	 * callback events.
	 * 
	 * @throws UcpConnectionFailedException
	 *             if the transport layer has failed to connect
	 */
	void open() throws UcpConnectionFailedException;
	
	/**
	 * Close the transport again.
	 * 
	 * <p>This method must be called when the transport is no longer needed.</p>
	 */
	void close();
	

	
	
	/**
	 * Register a class to be used when a transport exception occurs.
	 * 
	 * @param listener the transport event listener to register 
	 */
	void subscribeUcpTransportEvents(UcpTransportEvents listener);
	
	
	/**
	 * Unregister a transport event listener.
	 * 
	 * @param listener the transport event listener to unregister
	 */
	void unsubscribeUcpTransportEvents(UcpTransportEvents listener);	

	/**
	 * Register a listener implementing a UCP event interface class.
	 * 
	 * <p>The transport forwards events arriving at transport level to the
	 * listener.</p>
	 * 
	 * @param <Events> The type of the interface the UCP event listener
	 *            implements
	 * @param listener the event listener to register
	 * @param eventsInterface the interface the event listener implements
	 * @throws UcpConnectionFailedException
	 *             if the listener could not be registered properly with the
	 *             transport layer
	 */
	<Events> void registerUcpEventListener(Events listener,
			Class<Events> eventsInterface) throws UcpConnectionFailedException;

	/**
	 * Unregister a listener for a certain UCP callback interface. 
	 * 
	 * @param <Events> the type of the interface the UCP event listener
	 *            implements
	 * @param eventsInterface the interface the event listener implements
	 */
	<Events> void unregisterUcpEventListener(Class<Events> eventsInterface);

	/**
	 * Obtain a proxy used to make calls for the UCP request interface.
	 * 
	 * <p>
	 * The client must take care when calling the proxy since errors are likely
	 * to occur.
	 * </p>
	 * 
	 * @param <Requests> type of the interface returned by the getter
	 * @param requestsInterface interface that is returned by the method
	 * @return proxy for request interface
	 * @throws UcpConnectionFailedException
	 *             if the proxy could not (yet) be obtained
	 */
	<Requests> Requests getUcpRequests(Class<Requests> requestsInterface) throws UcpConnectionFailedException;	
}
