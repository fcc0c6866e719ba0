/*
 * Implements UciServiceRequests by delegating to a UcpConnectionManager. Questions about provided
 * events and requests go to the UcpServiceRequests the manager returns. Request proxies come from
 * the manager's UcpTransport. Event subscriptions go to a UciEventsRegistry built on the same
 * manager. The connection services ucp.v30.requests.connection and ucp.v30.events.connection are
 * refused with IllegalArgumentException before anything reaches the server. Arguments are checked
 * with commons-lang Validate, which throws IllegalArgumentException on null or empty input.
 */
package de.bravaria.integration.uci.v30.client.impl;

import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.ucp.messages.requests.UcpServiceRequests;
import de.bravaria.integration.uci.v30.client.UciServiceRequests;
import de.bravaria.integration.uci.v30.client.transport.UcpTransport;

import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * An implementation of the {@link UciServiceRequests} on the UCP service requests of the
 * connection kept by a {@link UcpConnectionManager}.
 */
public class UciServiceRequestsFacade implements UciServiceRequests
{

    private UcpConnectionManager connectionManager;

    /**
     * Created once in the constructor from the same connection manager, so every subscription and
     * unsubscription of this facade goes through this one registry.
     */
    private UciEventsRegistry eventsRegistry;

    public UciServiceRequestsFacade(UcpConnectionManager connectionManager)
    {
        Validate.notNull(connectionManager, "connectionManager=null");

        this.connectionManager = connectionManager;
        this.eventsRegistry = new UciEventsRegistry(connectionManager);
    }

    @Override
    public <Requests> Requests getRequests(Class<Requests> serviceInterface)
        throws UciException
    {
        Validate.notNull(serviceInterface, "serviceInterface=null");

        String serviceName = UciServices.getServiceName(serviceInterface);
        // The connection requests are refused before the connection state is checked, so this
        // throws even when there is no connection.
        if ("ucp.v30.requests.connection".equals(serviceName))
        {
            throw new IllegalArgumentException("It is currently not allowed to create a proxy for the requests ucp.v30.requests.connection");
        }

        // getRequests checks the connection state before taking the transport. The other query
        // methods here call getServiceRequests directly, without this check.
        this.connectionManager.checkConnectionState();
        UcpTransport transport = this.connectionManager.getTransport();
        return transport.getUcpRequests(serviceInterface);
    }

    @Override
    public <Events> boolean providesEvents(Class<Events> serviceInterface)
        throws UciException
    {
        Validate.notNull(serviceInterface, "serviceInterface=null");

        UcpServiceRequests serviceRequests = this.connectionManager.getServiceRequests();
        String serviceName = UciServices.getServiceName(serviceInterface);
        return serviceRequests.providesEvents(serviceName);
    }

    @Override
    public <Requests> boolean providesRequests(Class<Requests> serviceInterface)
        throws UciException
    {
        Validate.notNull(serviceInterface, "serviceInterface=null");

        UcpServiceRequests serviceRequests = this.connectionManager.getServiceRequests();
        // Starts true and ANDs in the answer for each name. Because && short-circuits, names after
        // the first unprovided one are never sent to the server; for example, with names [a, b]
        // and a not provided, b is never asked. If getServiceNames returns an empty list, the
        // result stays true.
        boolean providesRequests = true;
        // getServiceNames takes an array, so the single interface is wrapped. It returns a list,
        // and every name in it must be provided for the result to be true.
        List<String> serviceNames = UciServices.getServiceNames(new Class<?>[] { serviceInterface });
        for (String serviceName : serviceNames)
        {
            providesRequests = providesRequests && serviceRequests.providesRequests(serviceName);
        }
        return providesRequests;
    }

    @Override
    public List<String> getProvidedEvents()
        throws UciException
    {
        UcpServiceRequests serviceRequests = this.connectionManager.getServiceRequests();
        return serviceRequests.getProvidedEvents();
    }

    @Override
    public List<String> getProvidedRequests()
        throws UciException
    {
        UcpServiceRequests serviceRequests = this.connectionManager.getServiceRequests();
        return serviceRequests.getProvidedRequests();
    }

    @Override
    public boolean providesEvents(String eventName)
        throws UciException
    {
        // notEmpty rejects both null and the empty string, while the class-based overloads only
        // reject null.
        Validate.notEmpty(eventName, "eventName=empty");

        UcpServiceRequests serviceRequests = this.connectionManager.getServiceRequests();
        return serviceRequests.providesEvents(eventName);
    }

    @Override
    public boolean providesRequests(String requestsInterfaceName)
        throws UciException
    {
        Validate.notEmpty(requestsInterfaceName, "requestsInterfaceName=empty");

        UcpServiceRequests serviceRequests = this.connectionManager.getServiceRequests();
        return serviceRequests.providesRequests(requestsInterfaceName);
    }

    @Override
    public <Events> boolean subscribeEvents(Events listener, Class<Events> serviceInterface)
        throws UciException
    {
        // Shares one private path with subscribeEventsAsync; the only difference is the async
        // flag.
        return subscribeEvents(listener, serviceInterface, false);
    }

    @Override
    public <Events> void subscribeEventsAsync(Events listener, Class<Events> serviceInterface)
        throws UciException
    {
        // The boolean that the shared path returns is discarded here.
        subscribeEvents(listener, serviceInterface, true);
    }

    private <Events> boolean subscribeEvents(Events listener, Class<Events> serviceInterface, boolean async)
        throws UciException
    {
        Validate.notNull(listener, "listener=null");
        Validate.notNull(serviceInterface, "serviceInterface=null");

        String serviceName = UciServices.getServiceName(serviceInterface);
        // Subscriptions to the connection events are refused here, before the registry is reached.
        if ("ucp.v30.events.connection".equals(serviceName))
        {
            throw new IllegalArgumentException("It is currently not allowed to subscribe to the events ucp.v30.events.connection");
        }

        // Returns whatever the registry reports; only the synchronous subscribeEvents passes that
        // value on to its caller.
        return this.eventsRegistry.subscribeEvents(listener, serviceInterface, async);
    }

    @Override
    public <Events> void unsubscibeEvents(Events listener, Class<Events> serviceInterface)
    {
        Validate.notNull(listener, "listener=null");
        Validate.notNull(serviceInterface, "serviceInterface=null");

        // Unlike subscribing, this does not check for the connection events name and declares no
        // UciException.
        this.eventsRegistry.unsubscibeEvents(listener, serviceInterface);
    }
}
