/*
 * Keeps one UcpTransport logged in at the UCP server and reports the connection state. connect
 * opens the transport, logs in and subscribes to UcpConnectionEvents, then starts a daemon Timer;
 * connectAsync only starts the timer with no delay. On each run the timer calls keepAlive while
 * attached and reopens and reattaches while detached. The attached flag is the shared state:
 * login, keepAlive results, the server's reset event and RpcException failures on the connection
 * interface all change it through setConnectionState, which notifies the UciConnectionEvents
 * listeners only when the flag actually changes.
 */
package de.bravaria.integration.uci.v30.client.impl;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalAccessException;
import de.bravaria.integration.uci.java.v30.ucp.exceptions.UcpCommunicationException;
import de.bravaria.integration.uci.java.v30.ucp.exceptions.UcpNotConnectedException;
import de.bravaria.integration.uci.java.v30.ucp.messages.events.UcpConnectionEvents;
import de.bravaria.integration.uci.java.v30.ucp.messages.requests.UcpConnectionRequests;
import de.bravaria.integration.uci.java.v30.ucp.messages.requests.UcpServiceRequests;
import de.bravaria.integration.uci.v30.client.UciConnectionEvents;
import de.bravaria.integration.uci.v30.client.UciConnectionRequests;
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;
import de.bravaria.integration.uci.v30.client.transport.UcpTransport;
import de.bravaria.integration.uci.v30.client.transport.UcpTransportEvents;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps the connection to the UCP server: opens the transport, logs in, probes the connection and
 * reconnects, and tells the {@link UciConnectionEvents} listeners about the connection state.
 */
public class UcpConnectionManager implements UciConnectionRequests, UcpConnectionEvents
{
    private static final Log log = LogFactory.getLog(UcpConnectionManager.class);

    /**
     * Serves both as the first delay after connect and as the period between timer runs.
     */
    private static final long PROBE_INTERVAL = 30000L; // 30 seconds

    private UcpTransport transport;

    private Timer reconnectTimer;

    private boolean attached;

    /**
     * Set by connect or connectAsync and cleared by disconnect; it keeps a second timer from
     * starting and lets checkConnectionState start the connection on first use.
     */
    private boolean started;

    private int failedAttempts;

    /**
     * Both proxies are fetched from the transport on each open and set to null on close; detach
     * only calls logout while connectionRequests is non-null.
     */
    private UcpConnectionRequests connectionRequests;

    private UcpServiceRequests serviceRequests;

    /**
     * Copy-on-write, so listeners can be added or removed from another thread while an event is
     * being sent without disturbing the iteration.
     */
    private List<UciConnectionEvents> connectionEventListeners =
        new CopyOnWriteArrayList<UciConnectionEvents>();

    public UcpConnectionManager(UcpTransport ucpTransport)
    {
        Validate.notNull(ucpTransport, "ucpTransport=null");
        this.transport = ucpTransport;
        // Registered in the constructor, so failed connection requests change the state even
        // before connect is called.
        subscribeUcpTransportEvents();
    }

    /**
     * Only a counter of 0 lets a failure log at error level; probe applies the same condition to
     * its debug message.
     */
    private boolean getLogConnectionError()
    {
        return this.failedAttempts == 0;
    }

    private synchronized void setConnectionState(boolean value)
    {
        boolean oldValue = this.attached;
        this.attached = value;

        // Listeners hear only real transitions, so setting the same value twice sends nothing; the
        // compare and the write happen under the manager's lock.
        if (this.attached != oldValue)
        {
            sendReceiveConnectionState(this.attached);
        }
    }

    @Override
    public synchronized void connect()
        throws UcpConnectionFailedException
    {
        if (!this.started)
        {
            try
            {
                // A failure here reaches the caller as UcpConnectionFailedException after
                // listeners have been told, yet the finally block still starts the timer and marks
                // the manager started.
                openTransportAndAttach();
            }
            finally
            {
                // Both after a successful and an unsuccessful first attempt the reconnect timer runs.
                startReconnectTimer(true);
                this.started = true;
            }
        }
    }

    @Override
    public synchronized void connectAsync()
    {
        if (!this.started)
        {
            // Zero delay, so the first attach attempt runs at once on the timer thread instead of
            // in the caller.
            startReconnectTimer(false);
            this.started = true;
        }
    }

    @Override
    public synchronized void disconnect()
    {
        if (this.started)
        {
            // Cleared so that a later connect or checkConnectionState starts the connection again.
            this.started = false;
            stopReconnectTimer();
            closeTransportAndDetach();
        }
    }

    @Override
    public boolean getConnectionState()
    {
        return this.attached;
    }

    private synchronized void onReconnectTimer()
    {
        if (this.attached)
        {
            probe();
        }

        // Not an else branch: when the probe has just found the connection dead, the same timer
        // run tries to reattach at once.
        if (!this.attached)
        {
            try
            {
                openTransportAndAttach();
            }
            catch (UcpConnectionFailedException e)
            {
                // openTransportAndAttach has already logged and reported the failure
            }
        }
    }

    private void startReconnectTimer(boolean initialDelay)
    {
        // Does nothing while a timer exists, so repeated starts never schedule a second task.
        if (this.reconnectTimer == null)
        {
            log.debug("startReconnectTimer: Activating reconnect timer.");
            long delay = initialDelay ? PROBE_INTERVAL : 0L;
            // A daemon thread, so the timer alone does not keep the JVM running.
            this.reconnectTimer = new Timer("UciProxyImpl.reconnectTimer", /* daemon - */true);
            this.reconnectTimer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Catching Throwable keeps the timer alive, because an exception escaping
                        // a TimerTask ends the java.util.Timer thread and all later runs.
                        onReconnectTimer();
                    }
                    catch (Throwable t)
                    {
                        log.error("reconnectTimer.TimerTask.run: Caught unexpected exception/error.", t);
                    }
                }
            }, delay, PROBE_INTERVAL);
        }
    }

    private void stopReconnectTimer()
    {
        if (this.reconnectTimer != null)
        {
            log.debug("stopReconnectTimer: Deactivating reconnect timer.");
            this.reconnectTimer.cancel();
            // Dropped after cancel because a cancelled java.util.Timer cannot schedule again; the
            // next start creates a new one.
            this.reconnectTimer = null;
        }
    }

    synchronized void checkConnectionState()
        throws UcpNotConnectedException
    {
        // Start the connection if needed and try once more to attach before giving up.
        if (!this.started)
        {
            // A failure inside connect propagates straight out, so the retry below only runs once
            // connect has returned or when the manager was already started.
            connect();
        }

        if (!this.attached)
        {
            // Example: started, but detached after a failed probe; one synchronous attach is tried
            // here before the request is refused, and its failure propagates as
            // UcpConnectionFailedException.
            openTransportAndAttach();
        }

        if (!this.attached)
        {
            throw new UcpNotConnectedException("UCI Proxy is not connected to UCP server.");
        }
    }

    private void openTransportAndAttach()
        throws UcpConnectionFailedException
    {
        log.debug("openTransportAndAttach: Connecting to UCP server...");

        try
        {
            // The proxies are fetched after each open, so attach always talks through the
            // transport that was just opened.
            this.transport.open();

            this.connectionRequests = this.transport.getUcpRequests(UcpConnectionRequests.class);
            this.serviceRequests = this.transport.getUcpRequests(UcpServiceRequests.class);

            attach();
            // Reached only when attach returns without throwing, which resets the failure counter.
            onConnectionEstablished();
        }
        catch (UcpConnectionFailedException e)
        {
            // The log and the listeners hear of the failure first, then the same exception goes on
            // to the caller; onReconnectTimer is the caller that swallows it.
            onConnectionFailed(e);
            throw e;
        }
    }

    private void closeTransportAndDetach()
    {
        log.debug("closeTransportAndDetach: Disconnecting from UCP server...");

        // detach runs first, so listeners learn of the disconnect and logout is sent before the
        // transport is closed.
        detach();

        this.transport.close();

        this.connectionRequests = null;
        this.serviceRequests = null;

        log.info("closeTransportAndDetach: Successfully disconected from UCP server.");
    }

    private void onConnectionFailed(UcpConnectionFailedException e)
    {
        if (getLogConnectionError())
        {
            log.error("onConnectionFailed: Connecting to UCP server failed.", e);
        }
        else
        {
            log.debug("onConnectionFailed: Connection to UCP server is not available.");
        }

        // to reduce the number of log messages, the error is logged only every 60th time
        this.failedAttempts++;
        // Example: failure 1 logs at error and sets the counter to 1; failures 2 to 60 log at
        // debug, and failure 60 raises it to 60, which wraps to 0, so failure 61 logs at error
        // again.
        if (this.failedAttempts >= 60)
        {
            this.failedAttempts = 0;
        }

        // Listeners receive every failure, including those logged only at debug level.
        sendReceiveConnectionError(e);
    }

    private void onConnectionEstablished()
    {
        this.failedAttempts = 0;

        log.info("onConnectionEstablished: Connection to UCP server successfully initialized.");
    }

    private void probe()
    {
        if (this.attached)
        {
            try
            {
                // The keepAlive answer becomes the state as it is; false detaches without logout
                // or closing the transport, and the same timer run then reopens and reattaches.
                setConnectionState(this.connectionRequests.keepAlive());
            }
            catch (UcpCommunicationException e)
            {
                setConnectionState(false);

                if (getLogConnectionError())
                {
                    log.debug("probe: Exception while communicating with UCP sever.", e);
                }
            }
        }
    }

    private void attach()
        throws UcpConnectionFailedException
    {
        // When already attached, nothing is sent, so no second login occurs.
        if (!this.attached)
        {
            try
            {
                boolean ok = this.connectionRequests.login();

                // A false answer is a plain refusal and is reported as LOGIN_FAILED without a
                // cause.
                if (!ok)
                {
                    throw new UcpConnectionFailedException(UcpConnectionFailedException.Codes.LOGIN_FAILED,
                                                           "Could not login at UCP server.");
                }

                try
                {
                    ok = this.serviceRequests.subscribeEvents(UciServices.getServiceName(UcpConnectionEvents.class));
                    if (ok)
                    {
                        // Any earlier listener for this interface is unregistered before this
                        // manager registers itself, so a reattach starts from no registration.
                        this.transport.unregisterUcpEventListener(UcpConnectionEvents.class);
                        this.transport.registerUcpEventListener(this, UcpConnectionEvents.class);
                    }
                }
                catch (Exception e)
                {
                    detach(); // clean up the partial attachment
                    throw new UcpConnectionFailedException(UcpConnectionFailedException.Codes.SUBSCRIBE_EVENTS_FAILED,
                                                           "Could not subscribe to events "
                                                               + UcpConnectionEvents.class.getName()
                                                               + " at UCP server.", e);
                }

                if (!ok)
                {
                    detach(); // clean up the partial attachment
                    throw new UcpConnectionFailedException(UcpConnectionFailedException.Codes.SUBSCRIBE_EVENTS_FAILED,
                                                           "Could not subscribe to events "
                                                               + UcpConnectionEvents.class.getName()
                                                               + " at UCP server.");
                }

                // ok is always true here, so this is where attached becomes true and listeners
                // hear that the connection is up.
                setConnectionState(ok);
            }
            catch (UciIllegalAccessException e)
            {
                throw new UcpConnectionFailedException(UcpConnectionFailedException.Codes.LOGIN_FAILED,
                                                       "The user does not have the right to log in to UCI.", e);
            }
            catch (UcpCommunicationException e)
            {
                // Map known RPC error codes to failure reasons; everything else is reported as transport failure.
                Throwable cause = e.getCause();
                if (cause instanceof RpcException)
                {
                    switch (((RpcException)cause).getCode())
                    {
                        case RpcException.Codes.Server.PROCEDURE_NOT_AVAILABLE:
                            throw new UcpConnectionFailedException(UcpConnectionFailedException.Codes.NO_UCP_SERVER,
                                                                   "Transport is connected but there is no UCP server responding.",
                                                                   cause);
                        case RpcException.Codes.Server.AUTH_UNKNOWN:
                            throw new UcpConnectionFailedException(UcpConnectionFailedException.Codes.AUTHENTICATION_FAILED,
                                                                   "Authentication failed at UCP server.", cause);
                        default:
                            break;
                    }
                }

                // Carries the cause when there is one, otherwise the UcpCommunicationException
                // itself, so this failure always has a non-null cause.
                throw new UcpConnectionFailedException(UcpConnectionFailedException.Codes.TRANSPORT_FAILURE,
                                                       "Failure during xml-rpc call.", cause != null ? cause : e);
            }
        }
    }

    private void detach()
    {
        // The state drops before logout is sent, so listeners hear of the disconnect even when
        // logout then fails.
        setConnectionState(false);
        if (this.connectionRequests != null)
        {
            try
            {
                this.connectionRequests.logout();
            }
            catch (Exception e)
            {
                // logout failures are ignored
            }
        }
    }

    @Override
    public void addConnectionEventListener(UciConnectionEvents listener)
    {
        Validate.notNull(listener, "listener=null");
        // Duplicates are kept, so a listener added twice receives each event twice.
        this.connectionEventListeners.add(listener);
    }

    @Override
    public void removeConnectionEventListener(UciConnectionEvents listener)
    {
        Validate.notNull(listener, "listener=null");
        this.connectionEventListeners.remove(listener);
    }

    private void sendReceiveConnectionState(boolean connected)
    {
        try
        {
            // The loop sits inside the try, so a listener that throws stops delivery of that event
            // to all listeners after it.
            for (UciConnectionEvents listener : this.connectionEventListeners)
            {
                // Often called while the manager's lock is held, since setConnectionState is
                // synchronized.
                listener.receiveConnectionState(connected);
            }
        }
        catch (Exception e)
        {
            log.warn("sendReceiveConnectionState: Error while sending event to client.", e);
        }
    }

    private void sendReceiveConnectionError(UcpConnectionFailedException error)
    {
        try
        {
            for (UciConnectionEvents listener : this.connectionEventListeners)
            {
                listener.receiveConnectionError(error);
            }
        }
        catch (Exception e)
        {
            log.warn("sendReceiveConnectionError: Error while sending event to client.", e);
        }
    }

    UcpServiceRequests getServiceRequests()
        throws UcpNotConnectedException
    {
        // May block and make a synchronous attach attempt; the proxy returned is the one fetched
        // on the last open.
        checkConnectionState();

        return this.serviceRequests;
    }

    UcpTransport getTransport()
    {
        return this.transport;
    }

    public void reset()
    {
        // Sent by the server through the listener registered in attach; it only marks the manager
        // detached, and the next timer run logs in again.
        setConnectionState(false);
    }

    private void subscribeUcpTransportEvents()
    {
        this.transport.subscribeUcpTransportEvents(new UcpTransportEvents()
        {
            @Override
            public void ucpRequestFailed(Throwable t, Class<?> rpcInterface, Method method)
            {
                // we can ignore UCP interfaces that are not the connection interface
                if (!UcpConnectionRequests.class.equals(rpcInterface))
                {
                    return;
                }
                // only RPC exceptions tell that the connection is broken
                if (t instanceof RpcException)
                {
                    // Any RpcException from login, logout or keepAlive marks the manager detached;
                    // other throwables leave the state unchanged.
                    setConnectionState(false);
                }
            }
        });
    }
}
