package de.bravaria.integration.uci.v30.client;

/**
 * Receives connection changes of a proxy.
 */
public interface UciConnectionEvents
{
    /**
     * Reports the current connection state. This is the only value to be taken as the state.
     */
    public void receiveConnectionState(boolean connected);
    
    /**
     * The previous connection state was changed through an error. 
     * This may occur asynchronously. Only receiveConnectionState's state return 
     * value is valid as connection state.
     * @param error the connection failure; default codes are defined in {@link UcpConnectionFailedException.Codes}
     */
    public void receiveConnectionError(UcpConnectionFailedException error);
}
