/*
 * Connection operations of a UCI proxy: blocking or asynchronous connect, disconnect, state query,
 * and connection-event listener management.
 */
package de.bravaria.integration.uci.v30.client;

public interface UciConnectionRequests
{
    public void connect() throws UcpConnectionFailedException;
    
    public void connectAsync();
    
    public void disconnect();
    
    public boolean getConnectionState();
    
    public void addConnectionEventListener(UciConnectionEvents listener);
    
    public void removeConnectionEventListener(UciConnectionEvents listener);
}
