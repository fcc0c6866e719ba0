/*
 * Defines the transport the connection manager works through: opening and closing the connection,
 * subscribing to request failure callbacks, registering a listener per server events class, and
 * getting typed proxies for the server's request interfaces.
 */
package de.bravaria.integration.uci.v22.client.transport;

import de.bravaria.integration.uci.v22.client.UcpConnectionFailedException;

public interface UcpTransport {

    public void open() throws UcpConnectionFailedException;

    public void close();

    public void subscribeUcpTransportEvents(UcpTransportEvents listener);

    public void unsubscribeUcpTransportEvents(UcpTransportEvents listener);

    public <Events> void registerUcpEventListener(Events listener, Class<Events> eventsClass) throws UcpConnectionFailedException;

    public <Events> void unregisterUcpEventListener(Class<Events> eventsClass);

    public <Requests> Requests getUcpRequests(Class<Requests> requestsClass) throws UcpConnectionFailedException;
}
