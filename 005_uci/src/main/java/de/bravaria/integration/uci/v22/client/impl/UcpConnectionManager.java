/*
 * Keeps one client-side login session to a UCP server alive over a UcpTransport and reports its
 * state to registered UciConnectionEvents listeners. connect or connectAsync starts a daemon timer
 * that, every 30 seconds, sends a keep-alive while attached and tries to reopen and log in again
 * while not attached. Each path that can change the session (timer ticks, checkConnectionState,
 * disconnect, reset and RPC failure callbacks from the transport) ends in setConnectionState,
 * which notifies listeners only on a real change. The transport's request proxies are fetched on
 * each open and cleared on close, so they are only set after a successful open.
 */
package de.bravaria.integration.uci.v22.client.impl;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.integration.uci.java.v22.UciServices;
import de.bravaria.integration.uci.java.v22.exceptions.UciIllegalAccessException;
import de.bravaria.integration.uci.java.v22.ucp.exceptions.UcpCommunicationException;
import de.bravaria.integration.uci.java.v22.ucp.exceptions.UcpNotConnectedException;
import de.bravaria.integration.uci.java.v22.ucp.messages.events.UcpConnectionEvents;
import de.bravaria.integration.uci.java.v22.ucp.messages.requests.UcpConnectionRequests;
import de.bravaria.integration.uci.java.v22.ucp.messages.requests.UcpServiceRequests;
import de.bravaria.integration.uci.v22.client.UciConnectionEvents;
import de.bravaria.integration.uci.v22.client.UciConnectionRequests;
import de.bravaria.integration.uci.v22.client.UcpConnectionFailedException;
import de.bravaria.integration.uci.v22.client.transport.UcpTransport;
import de.bravaria.integration.uci.v22.client.transport.UcpTransportEvents;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UcpConnectionManager implements UciConnectionRequests, UcpConnectionEvents {
    private static final Log log = LogFactory.getLog(UcpConnectionManager.class);
    /**
     * Used both as the timer period and, for connect, as the delay before the first tick.
     */
    private final static long PROBE_INTERVAL = 30000L; // 30 seconds
    private UcpTransport transport;
    private Timer reconnectTimer;
    /**
     * True between a successful login plus event subscription and the next detach, failed probe or
     * transport failure; it is only changed through setConnectionState.
     */
    private boolean attached;
    /**
     * Set by connect or connectAsync and cleared by disconnect; while true the reconnect timer
     * runs.
     */
    private boolean started;
    /**
     * Counts failures since the last logged error and wraps at 60, which limits error-level
     * logging to one of every 60 failed attempts.
     */
    private int failedAttempts;

    /**
     * True only for a failure that should be logged at error level, which is the first failure
     * after a success and then one in every 60.
     */
    private boolean getLogConnectionError() {
        return failedAttempts == 0;
    }

    private UcpConnectionRequests connectionRequests;
    private UcpServiceRequests serviceRequests;
    private List<UciConnectionEvents> connectionEventListeners;

    private synchronized void setConnectionState(boolean value) {
        boolean oldValue = this.attached;
        this.attached = value;

        // Listeners hear only transitions, so repeated false results from probes or failure
        // callbacks do not send repeated events.
        if (this.attached != oldValue)
            sendReceiveConnectionState(this.attached);
    }

    public UcpConnectionManager(UcpTransport ucpTransport) {
        connectionEventListeners = new CopyOnWriteArrayList<UciConnectionEvents>();
        Validate.notNull(ucpTransport, "ucpTransport=null");
        transport = ucpTransport;
        // Hooks transport failure callbacks at construction, before any connect, so a failed
        // request on the connection interface can mark the session detached at any time.
        subscribeUcpTransportEvents();
    }

    /**
     * Tries a synchronous first attach and throws its failure to the caller, but the finally block
     * starts the timer in either case, so later ticks keep retrying even after this call has
     * failed.
     */
    @Override public synchronized void connect() throws UcpConnectionFailedException {
        if (!started) {
            try {
                openTransportAndAttach();
            } finally {
                // Both for successful and unsuccessful first connection attempt we still have to start the reconnect
                // timer and will set the "started" flag.
                startReconnectTimer(true);
                started = true;
            }
        }
    }

    /**
     * Does not connect on the calling thread: the timer is started with no delay, so the first
     * attach runs at once on the timer thread and its outcome reaches listeners only through
     * events.
     */
    @Override public synchronized void connectAsync() {
        if (!started) {
            startReconnectTimer(false);
            started = true;
        }
    }

    @Override public synchronized void disconnect() {
        // Only do something if we are started.
        if (started) {
            started = false;
            stopReconnectTimer();
            // The timer is stopped before the session is closed, so no tick can reattach while the
            // manager is being shut down.
            closeTransportAndDetach();
        }
    }

    /**
     * Not synchronized and reads the flag directly, so it can run while another thread holds the
     * manager's lock.
     */
    @Override public boolean getConnectionState() {
        return attached;
    }

    /**
     * Runs on the timer thread and holds the manager's lock, so it cannot interleave with connect,
     * disconnect or checkConnectionState.
     */
    private synchronized void onReconnectTimer() {
        if (attached)
            probe();

        // Checked again rather than using else, because a failed probe above clears attached and
        // this same tick then tries to reconnect.
        if (!attached)
            try {
                openTransportAndAttach();
            } catch (UcpConnectionFailedException e) {
                // we don't have to do anything here. openTransportAndAttach takes care of logging and we already know
                // that something is wrong
            }
    }

    private void startReconnectTimer(boolean initialDelay) {
        if (reconnectTimer == null) {
            log.debug("startReconnectTimer: Activating reconnect timer.");
            // For example, connect passes true, so the first tick comes 30 seconds after the
            // synchronous attempt; connectAsync passes false, so it comes at once.
            long delay = initialDelay ? PROBE_INTERVAL : 0L;
            // A daemon timer thread does not keep the JVM running once other threads end.
            reconnectTimer = new Timer("UciProxyImpl.reconnectTimer", /* daemon - */ true);
            reconnectTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        onReconnectTimer();
                    } catch (Throwable t) {
                        log.error("reconnectTimer.TimerTask.run: Caught unexpected exception/error.", t);
                    }
                }
            }, delay, PROBE_INTERVAL);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is cleared and the next start
     * creates a new one.
     */
    private void stopReconnectTimer() {
        if (reconnectTimer != null) {
            log.debug("stopReconnectTimer: Deactivating reconnect timer.");
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
    }
    
    /**
     * Makes lazy use possible: the first service call starts the manager, and if the session is
     * down it tries one synchronous attach before throwing.
     */
    synchronized void checkConnectionState() throws UcpNotConnectedException {
        // Start the connection if needed and try once more to attach before giving up.
        if (!started)
            connect();

        if (!attached)
            openTransportAndAttach();

        if (!attached)
            throw new UcpNotConnectedException("UCI Proxy is not connected to UCP server.");
    }

    /**
     * Any failure of open, of fetching the proxies or of attach is logged, counted and sent to
     * listeners before it is thrown again, so callers that swallow it, such as the timer, still
     * leave a trace.
     */
    private void openTransportAndAttach() throws UcpConnectionFailedException {
        log.debug("openTransportAndAttach: Connecting to UCP server...");

        try {
            transport.open();

            // The proxies are fetched again after each open, in case the transport hands out new
            // ones for the new connection.
            connectionRequests = transport.getUcpRequests(UcpConnectionRequests.class);
            serviceRequests = transport.getUcpRequests(UcpServiceRequests.class);

            attach();
            onConnectionEstablished();
        } catch (UcpConnectionFailedException e) {
            onConnectionFailed(e);
            throw e;
        }
    }

    /**
     * Logs out before closing the transport, so the logout request can still be sent over the open
     * connection.
     */
    private void closeTransportAndDetach() {
        log.debug("closeTransportAndDetach: Disconnecting from UCP server...");

        detach();

        transport.close();

        // Cleared so a later attach uses only proxies from a fresh open.
        connectionRequests = null;
        serviceRequests = null;

        log.info("closeTransportAndDetach: Successfully disconected from UCP server.");
    }

    private void onConnectionFailed(UcpConnectionFailedException e) {
        if (getLogConnectionError())
            log.error("onConnectionFailed: Connecting to UCP server failed.", e);
        else
            log.debug("onConnectionFailed: Connection to UCP server is not available.");

        // to reduce number of log messages, the error will be logged only every n-th (60 here) time
        this.failedAttempts++;
        // Worked example: failure 1 sees a count of 0 and logs an error; failures 2 to 60 log at
        // debug level, and failure 60 raises the count to 60, which wraps it to 0, so failure 61
        // logs an error again.
        if (this.failedAttempts >= 60)
            this.failedAttempts = 0;

        sendReceiveConnectionError(e);
    }

    private void onConnectionEstablished() {
        this.failedAttempts = 0;

        log.info("onConnectionEstablished: Connection to UCP server successfully initialized.");
    }

    /**
     * A false keep-alive result and a communication exception both mark the session detached; the
     * caller then reconnects in the same tick.
     */
    private void probe() {
        if (this.attached)
            try {
                setConnectionState(connectionRequests.keepAlive());
            } catch (UcpCommunicationException e) {
                setConnectionState(false);

                if (getLogConnectionError())
                    log.debug("probe: Exception while communicating with UCP sever.", e);
            }
    }

    /**
     * Does nothing if already attached; otherwise logs in, subscribes to connection events and
     * registers this manager as their listener, and marks the session attached only after all
     * three succeed.
     */
    private void attach() throws UcpConnectionFailedException {
        if (!attached) {
            try {
                boolean ok = connectionRequests.login();

                if (!ok)
                    throw new UcpConnectionFailedException(UcpConnectionFailedException.Codes.LOGIN_FAILED, "Could not login at UCP server.");

                try {
                    ok = serviceRequests.subscribeEvents(UciServices.getServiceName(UcpConnectionEvents.class));
                    if (ok) {
                        // Any existing listener registration for this events class is removed
                        // before this manager is registered for it.
                        transport.unregisterUcpEventListener(UcpConnectionEvents.class);
                        transport.registerUcpEventListener(this, UcpConnectionEvents.class);
                    }
                } catch (Exception e) {
                    // Login has already succeeded here, so detach logs out before the failure is
                    // reported.
                    detach(); // cleanup the partial attachment
                    throw new UcpConnectionFailedException(UcpConnectionFailedException.Codes.SUBSCRIBE_EVENTS_FAILED, "Could not subscribe to events " + UcpConnectionEvents.class.getName() + " at UCP server.", e);
                }

                if (!ok) {
                    detach(); // cleanup the partial attachment
                    throw new UcpConnectionFailedException(UcpConnectionFailedException.Codes.SUBSCRIBE_EVENTS_FAILED, "Could not subscribe to events " + UcpConnectionEvents.class.getName() + " at UCP server.");
                }

                setConnectionState(ok);
            } catch (UciIllegalAccessException e) {
                throw new UcpConnectionFailedException(UcpConnectionFailedException.Codes.LOGIN_FAILED,
                        "The user does not have the right to log in to UCI.", e);
            } catch (UcpCommunicationException e) {
                // Map known RPC error codes to failure reasons; everything else is reported as unknown.
                Throwable cause = e.getCause();
                if (cause instanceof RpcException)
                    switch (((RpcException)cause).getCode()) {
                        case RpcException.Codes.Server.PROCEDURE_NOT_AVAILABLE:
                            throw new UcpConnectionFailedException(UcpConnectionFailedException.Codes.NO_UCP_SERVER, "Transport is connected but there is no UCP server responding.", cause);

                        case RpcException.Codes.Server.AUTH_UNKNOWN:
                            throw new UcpConnectionFailedException(UcpConnectionFailedException.Codes.AUTHENTICATION_FAILED, "Authentication failed at UCP server.", cause);

                        default:
                            break;
                    }

                // Falls back to TRANSPORT_FAILURE, attaching the underlying cause or, when there
                // is none, the communication exception itself.
                throw new UcpConnectionFailedException(UcpConnectionFailedException.Codes.TRANSPORT_FAILURE, "Failure during xml-rpc call.", cause != null ? cause : e);
            }
        }
    }

    /**
     * Clears the state first, so listeners hear of the loss even if the logout below fails;
     * without proxies no logout is attempted.
     */
    private void detach() {
        setConnectionState(false);
        if (connectionRequests != null)
            try {
                connectionRequests.logout();
            } catch (Exception e) {
                // logout failures are ignored
            }
    }

    @Override public void addConnectionEventListener(UciConnectionEvents listener) {
        Validate.notNull(listener, "listener=null");
        this.connectionEventListeners.add(listener);
    }

    @Override public void removeConnectionEventListener(UciConnectionEvents listener) {
        Validate.notNull(listener, "listener=null");
        this.connectionEventListeners.remove(listener);
    }

    /**
     * Listeners are called on the thread that changed the state; an exception from one ends the
     * loop, so the listeners after it miss that event.
     */
    private void sendReceiveConnectionState(boolean connectionAvailable) {
        try {
            for (UciConnectionEvents listener : connectionEventListeners)
                listener.receiveConnectionState(connectionAvailable);
        } catch (Exception e) {
            log.warn("sendReceiveConnectionState: Error while sending event to client.", e);
        }
    }

    /**
     * Sent on every failed attempt, including those that are only logged at debug level.
     */
    private void sendReceiveConnectionError(UcpConnectionFailedException ex) {
        try {
            for (UciConnectionEvents listener : connectionEventListeners)
                listener.receiveConnectionError(ex);
        } catch (Exception e) {
            log.warn("sendReceiveConnectionState: Error while sending event to client.", e);
        }
    }

    /**
     * May block while connecting or attaching, because checkConnectionState takes the manager's
     * lock and may try a synchronous attach.
     */
    UcpServiceRequests getServiceRequests() throws UcpNotConnectedException {
        this.checkConnectionState();

        return this.serviceRequests;
    }

    UcpTransport getTransport() {
        return this.transport;
    }

    /**
     * Marks the session detached without logging out or closing the transport; if the manager has
     * been started, the next timer tick reopens and logs in again.
     */
    public void reset() {
        setConnectionState(false);
    }

    private void subscribeUcpTransportEvents() {
        transport.subscribeUcpTransportEvents(new UcpTransportEvents() {
            @Override
            public void ucpRequestFailed(Throwable t, Class<?> rpcInterface, Method rpcMethod) {
                // we can ignore UCP interfaces that are not the connection interface
                if (!UcpConnectionRequests.class.equals(rpcInterface))
                    return;
                // catches just RPC exceptions
                if (t instanceof RpcException)
                    setConnectionState(false);
            }
        });
    }
}
