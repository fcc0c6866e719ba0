/*
 * Presents one UciProxy by forwarding every call unchanged to one of two delegates. Service and
 * event-subscription calls go to the UciServiceRequests instance, and connection calls go to the
 * UciConnectionRequests instance. It keeps no state beyond these two references, so results,
 * exceptions and thread behaviour are those of the delegates. In UciProxyFactory.createUciProxy
 * both delegates are built over the same UcpConnectionManager, which is why subscriptions and
 * connection state stay consistent through one proxy.
 */
package de.bravaria.integration.uci.v30.client.impl;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.v30.client.UciConnectionEvents;
import de.bravaria.integration.uci.v30.client.UciConnectionRequests;
import de.bravaria.integration.uci.v30.client.UciProxy;
import de.bravaria.integration.uci.v30.client.UciServiceRequests;
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;

import java.util.List;

import org.apache.commons.lang.Validate;

public class UciProxyFacade implements UciProxy
{

    /**
     * Set once in the constructor and never reassigned here.
     */
    private UciConnectionRequests connectionRequests;

    private UciServiceRequests serviceRequests;

    /**
     * Null delegates are rejected with IllegalArgumentException at construction, so the forwarding
     * methods never need their own null checks.
     */
    public UciProxyFacade(UciConnectionRequests connectionRequests, UciServiceRequests serviceRequests)
    {
        Validate.notNull(connectionRequests, "connectionRequests=null");
        Validate.notNull(serviceRequests, "serviceRequests=null");

        this.connectionRequests = connectionRequests;
        this.serviceRequests = serviceRequests;
    }

    @Override
    public List<String> getProvidedEvents()
        throws UciException
    {
        return this.serviceRequests.getProvidedEvents();
    }

    @Override
    public boolean providesEvents(String eventName)
        throws UciException
    {
        return this.serviceRequests.providesEvents(eventName);
    }

    @Override
    public <Events> boolean providesEvents(Class<Events> serviceInterface)
        throws UciException
    {
        return this.serviceRequests.providesEvents(serviceInterface);
    }

    @Override
    public <Events> boolean subscribeEvents(Events listener, Class<Events> serviceInterface)
        throws UciException
    {
        // The delegate's result is passed through: true if the server registered the events, false
        // if it does not provide them.
        return this.serviceRequests.subscribeEvents(listener, serviceInterface);
    }

    @Override
    public <Events> void subscribeEventsAsync(Events listener, Class<Events> serviceInterface)
        throws UciException
    {
        // No result is returned; failures of this path surface only as a thrown UciException from
        // the delegate.
        this.serviceRequests.subscribeEventsAsync(listener, serviceInterface);
    }

    @Override
    public <Events> void unsubscibeEvents(Events listener, Class<Events> serviceInterface)
    {
        // Declared without a checked exception, unlike the subscribe methods.
        this.serviceRequests.unsubscibeEvents(listener, serviceInterface);
    }

    @Override
    public List<String> getProvidedRequests()
        throws UciException
    {
        return this.serviceRequests.getProvidedRequests();
    }

    @Override
    public boolean providesRequests(String requestsInterfaceName)
        throws UciException
    {
        return this.serviceRequests.providesRequests(requestsInterfaceName);
    }

    @Override
    public <Requests> boolean providesRequests(Class<Requests> serviceInterface)
        throws UciException
    {
        return this.serviceRequests.providesRequests(serviceInterface);
    }

    @Override
    public <Requests> Requests getRequests(Class<Requests> serviceInterface)
        throws UciException
    {
        // Returns whatever implementation the delegate supplies for the interface; it is not
        // wrapped or cached here.
        return this.serviceRequests.getRequests(serviceInterface);
    }

    @Override
    public void connect()
        throws UcpConnectionFailedException
    {
        // On failure the thrown exception's code tells the cause, using the values in
        // UcpConnectionFailedException.Codes.
        this.connectionRequests.connect();
    }

    @Override
    public void connectAsync()
    {
        this.connectionRequests.connectAsync();
    }

    @Override
    public void disconnect()
    {
        this.connectionRequests.disconnect();
    }

    @Override
    public boolean getConnectionState()
    {
        return this.connectionRequests.getConnectionState();
    }

    @Override
    public void addConnectionEventListener(UciConnectionEvents listener)
    {
        // Listeners go to the connection delegate, the same place UciEventsRegistry registers
        // itself for reconnect handling.
        this.connectionRequests.addConnectionEventListener(listener);
    }

    @Override
    public void removeConnectionEventListener(UciConnectionEvents listener)
    {
        this.connectionRequests.removeConnectionEventListener(listener);
    }
}
