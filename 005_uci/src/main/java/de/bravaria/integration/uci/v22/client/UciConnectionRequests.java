package de.bravaria.integration.uci.v22.client;

/**
 * An interface with requests for the UCP connection service.
 */
public interface UciConnectionRequests {

	/**
	 * Trys to establish a valid connection to the server. If the connection
	 * could not be established properly, an exception will be thrown.
	 * 
	 * @throws UcpConnectionFailedException if the connection could not be established properly
	 */
	public void connect() throws UcpConnectionFailedException;
	
	/**
	 * Trys to establish a valid connection to the server asynchronously. The current
	 * connection state and any occurring errors will be notified with an event.
	 */
	public void connectAsync();

	/**
	 * Disconnects from the server.
	 */
	public void disconnect();

	/**
	 * Returns the current connection state. 
	 * 
	 * @return true, if the connection is available, false otherwise
	 */
	public boolean getConnectionState();
	
	/**
	 * Adds a listener for the connections events.
	 * 
	 * @param listener the listener
	 */
	public void addConnectionEventListener(UciConnectionEvents listener);
	
	/**
	 * Removes a listener for the connections events.
	 * 
	 * @param listener the listener
	 */
	public void removeConnectionEventListener(UciConnectionEvents listener);

}
