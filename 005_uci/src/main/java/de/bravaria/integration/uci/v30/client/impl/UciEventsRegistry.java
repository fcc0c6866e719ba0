/*
 * Keeps one events provider per UCI service name and ties local listeners to server-side event
 * subscriptions. The first listener for a service creates the provider, registers its distributor
 * with the transport, and subscribes the service at the server. Later listeners for the same name
 * only join the existing provider. When the last listener leaves, the server subscription, map
 * entry and transport registration are dropped. The registry also listens to the connection
 * manager and resubscribes every mapped service name whenever the connection becomes connected.
 * All map access is synchronized on the map.
 */
package de.bravaria.integration.uci.v30.client.impl;

import de.bravaria.com.rpc.common.events.EventsProviderSupport;
import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.ucp.messages.requests.UcpServiceRequests;
import de.bravaria.integration.uci.v30.client.UciConnectionEvents;
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;
import de.bravaria.integration.uci.v30.client.transport.UcpTransport;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class UciEventsRegistry implements UciConnectionEvents
{
    private static final Log log = LogFactory.getLog(UciEventsRegistry.class);

    /**
     * Keyed by the name UciServices derives from the interface; each name must stay bound to a
     * single interface class.
     */
    private Map<String, EventsProviderSupport<?>> eventsProviders =
        new HashMap<String, EventsProviderSupport<?>>();

    private UcpConnectionManager connectionManager;

    UciEventsRegistry(UcpConnectionManager connectionManager)
    {
        this.connectionManager = connectionManager;
        // Registering in the constructor is what makes resubscription on reconnect happen at all.
        connectionManager.addConnectionEventListener(this);
    }

    private void resubscribeAllEvents()
    {
        try
        {
            // Fetched outside the lock; if this throws, the whole resubscription is skipped and
            // logged once.
            UcpServiceRequests serviceRequests = connectionManager.getServiceRequests();

            synchronized (eventsProviders)
            {
                log.debug("resubscribeAllEvents: Resubscribing all UCP events...");
                for (String serviceName : eventsProviders.keySet())
                {
                    // A failure for one service is logged and the loop moves on to the next.
                    try
                    {
                        boolean subscribed = serviceRequests.subscribeEvents(serviceName);

                        // The entry and its local listeners are kept even when the server refuses.
                        if (!subscribed)
                        {
                            log.warn("resubscribeAllEvents:  The server does not support the requested events "
                                     + serviceName);
                        }
                    }
                    catch (UciException e)
                    {
                        log.warn("resubscribeAllEvents: Error while resubscribing UCP events " + serviceName, e);
                    }
                }
                log.debug("resubscribeAllEvents: Finished resubscribing events.");
            }
        }
        catch (UciException e)
        {
            log.warn("resubscribeAllEvents: Error while resubscribing UCP events.", e);
        }
    }

    <Events> boolean subscribeEvents(Events listener, Class<Events> serviceInterface)
        throws UciException
    {
        return subscribeEvents(listener, serviceInterface, false);
    }

    <Events> void subscribeEventsAsync(Events listener, Class<Events> serviceInterface)
        throws UciException
    {
        // Here "async" only means success is assumed and server errors are logged; the server call
        // still runs on the caller's thread, inside the lock.
        subscribeEvents(listener, serviceInterface, true);
    }

    <Events> boolean subscribeEvents(Events listener, Class<Events> serviceInterface, boolean async)
        throws UciException
    {
        Validate.notNull(listener, "listener=null");
        Validate.notNull(serviceInterface, "serviceInterface=null");
        UcpTransport transport = connectionManager.getTransport();

        String serviceName = UciServices.getServiceName(serviceInterface);

        boolean subscribed = false;

        synchronized (eventsProviders)
        {
            if (async)
            {
                log.debug("subscribeEvents: Asynchronously subscribing events of service interface "
                          + serviceInterface.getName() + "...");
            }
            else
            {
                log.debug("subscribeEvents: Synchronously trying to subscribe events of service interface "
                          + serviceInterface.getName() + "...");
            }

            @SuppressWarnings("unchecked")
            EventsProviderSupport<Events> eventsProvider =
                (EventsProviderSupport<Events>)eventsProviders.get(serviceName);

            try
            {
                // First listener for this service name: the provider and its registrations are
                // created here.
                if (eventsProvider == null)
                {
                    eventsProvider = new EventsProviderSupport<Events>(serviceInterface, log);

                    // Putting the provider in the map before the server call lets the finally
                    // block roll it back on failure.
                    eventsProviders.put(serviceName, eventsProvider);

                    // Registering with the transport before subscribing at the server means events
                    // sent right after subscribing already find the distributor.
                    transport.registerUcpEventListener(eventsProvider.getEventsDistributor(), serviceInterface);

                    if (async)
                    {
                        subscribeEventsAtServerAsync(serviceName);
                        // Reported as subscribed even when disconnected; the next connect
                        // resubscribes through resubscribeAllEvents.
                        subscribed = true;
                    }
                    else
                    {
                        subscribed = subscribeEventsAtServer(serviceName);
                    }
                }
                else
                {
                    // Same service name with a different interface class is rejected. Because
                    // subscribed stays false, the finally block runs, but the existing provider
                    // still has listeners and so survives.
                    if (!serviceInterface.equals(eventsProvider.getEventsInterface()))
                    {
                        throw new IllegalArgumentException(
                                                           "It is not allowed to register different Interfaces for the same UCI service name. Trying to register: "
                                                               + serviceInterface.getName()
                                                               + ", already registered: "
                                                               + eventsProvider.getEventsInterface().getName());
                    }
                    // The events are already subscribed at the server for this service
                    subscribed = true;
                }

                if (subscribed)
                {
                    // The listener joins only after success, so a failed attempt never leaves it
                    // attached.
                    eventsProvider.subscribeEvents(listener);
                    log.debug("subscribeEvents: Successfully subscribed events of service interface "
                              + serviceInterface.getName());
                }
            }
            finally
            {
                // Runs on a false result and on exceptions. The provider is removed only when it
                // has no listeners. For example, a first listener whose server call returns false
                // leaves no map entry or transport registration, and the method returns false.
                if (!subscribed)
                {
                    log.debug("subscribeEvents: Could not subscribe events of service interface "
                              + serviceInterface.getName());

                    if (!eventsProvider.hasSubscribers())
                    {
                        transport.unregisterUcpEventListener(serviceInterface);
                        eventsProviders.remove(serviceName);
                    }
                }
            }
        }
        return subscribed;
    }

    private void subscribeEventsAtServerAsync(String serviceName)
    {
        // Skipped entirely while disconnected; failures are logged, not thrown.
        if (connectionManager.getConnectionState())
        {
            try
            {
                boolean subscribed = subscribeEventsAtServer(serviceName);

                if (!subscribed)
                {
                    log.warn("asyncSubscribeEventsAtServer: The server does not support the requested events "
                             + serviceName);
                }
            }
            catch (UciException e)
            {
                log.info("asyncSubscribeEventsAtServer: Could not subscribe events at server.", e);
            }
        }
    }

    /**
     * Blocking server call; a false result means the server does not offer these events.
     */
    private boolean subscribeEventsAtServer(String serviceName)
        throws UciException
    {
        UcpServiceRequests serviceRequests = connectionManager.getServiceRequests();

        return serviceRequests.subscribeEvents(serviceName);
    }

    <Events> void unsubscibeEvents(Events listener, Class<Events> serviceInterface)
    {
        Validate.notNull(listener, "listener=null");
        Validate.notNull(serviceInterface, "serviceInterface=null");
        UcpTransport transport = connectionManager.getTransport();

        String serviceName = UciServices.getServiceName(serviceInterface);

        synchronized (eventsProviders)
        {
            @SuppressWarnings("unchecked")
            EventsProviderSupport<Events> eventsProvider =
                (EventsProviderSupport<Events>)eventsProviders.get(serviceName);

            // An unknown service name is ignored.
            if (eventsProvider != null)
            {
                log.debug("unsubscibeEvents: Trying to unsubscribe events of service interface "
                          + serviceInterface.getName() + "...");
                eventsProvider.unsubscribeEvents(listener);

                // The last listener is gone: unsubscribe at the server first, which is attempted
                // only while connected and has its errors logged, then drop the map entry and the
                // transport registration.
                if (!eventsProvider.hasSubscribers())
                {
                    unsubscribeEventsAtServerAsync(serviceName);
                    eventsProviders.remove(serviceName);
                    transport.unregisterUcpEventListener(serviceInterface);
                }

                log.debug("unsubscibeEvents: Successfully unsubscribed events of service interface "
                          + serviceInterface.getName());
            }
        }
    }

    private void unsubscribeEventsAtServerAsync(String serviceName)
    {
        if (connectionManager.getConnectionState())
        {
            try
            {
                unsubscribeEventsAtServer(serviceName);
            }
            catch (UciException e)
            {
                log.info("unsubscribeEventsAtServerAsync: Could not unsubscribe events at server.", e);
            }
        }
    }

    private void unsubscribeEventsAtServer(String serviceName)
        throws UciException
    {
        UcpServiceRequests serviceRequests = connectionManager.getServiceRequests();
        serviceRequests.unsubscribeEvents(serviceName);
    }

    @Override
    public void receiveConnectionState(boolean connected)
    {
        // A disconnect changes nothing here; entries stay in the map so the next connect restores
        // them at the server.
        if (connected)
        {
            resubscribeAllEvents();
        }
    }

    /**
     * Errors are ignored; recovery relies only on the connected-state callback.
     */
    @Override
    public void receiveConnectionError(UcpConnectionFailedException error)
    {
    }
}
