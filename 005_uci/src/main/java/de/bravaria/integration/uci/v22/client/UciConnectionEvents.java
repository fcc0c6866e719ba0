package de.bravaria.integration.uci.v22.client;

/**
 * An interface describing all events of the UCP connection service.
 */
public interface UciConnectionEvents {

	/**
	 * Notifies about the current connection state.
	 * 
	 * @param connectionAvailable true if the connection is available, false otherwise
	 */
	public void receiveConnectionState(boolean connectionAvailable);	

	/**
	 * Notifies about an error when trying to establish a connection.
	 * 
	 * @param exception an exception describing the error
	 */
	public void receiveConnectionError(UcpConnectionFailedException exception);	

}
