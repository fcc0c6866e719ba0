package de.bravaria.com.xmpp.smack;

import java.net.UnknownHostException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * Owns one XMPP connection with its login data and establishes it: connect and log in, either at once
 * ({@link #startConnects()}) or in a background thread ({@link #startAsyncConnects()}). With auto-reconnect, failed
 * attempts are repeated in the background until the connection is up or {@link #disconnect()} is called; a connection
 * that breaks later is restored by Smack's reconnection manager.
 */
public class XmppConnector {

    private static final Log log = LogFactory.getLog(XmppConnector.class);

    /** Pause between two connection attempts in the background. */
    private static final long RETRY_INTERVAL_MS = 10000;

    private final String userName;
    private final String resource;
    private final String password;
    private final boolean autoReconnect;
    private final XMPPConnection connection;

    private Thread connectThread;

    public XmppConnector(String userName, String resource, String password, String serverHostName, int serverPort,
            boolean useSSL, boolean autoReconnect, boolean sendPresence) {
        this.userName = userName;
        this.resource = resource;
        this.password = password;
        this.autoReconnect = autoReconnect;

        ConnectionConfiguration config = new ConnectionConfiguration(serverHostName, serverPort);
        config.setSecurityMode(useSSL ? ConnectionConfiguration.SecurityMode.required
                : ConnectionConfiguration.SecurityMode.disabled);
        config.setReconnectionAllowed(autoReconnect);
        config.setSendPresence(sendPresence);
        this.connection = new XMPPConnection(config);
    }

    /**
     * @return The connection, whether it is established or not.
     */
    public Connection getConnection() {
        return connection;
    }

    /**
     * Connects and logs in now. If this fails and auto-reconnect is on, further attempts follow in the background.
     *
     * @throws XmppConnectionException
     *             If the first attempt failed.
     */
    public synchronized void startConnects() throws XmppConnectionException {
        try {
            connectAndLogin();
        } catch (XmppConnectionException e) {
            if (autoReconnect) {
                startConnectThread();
            }
            throw e;
        }
    }

    /**
     * Connects and logs in in a background thread; failures are logged (and, with auto-reconnect, retried).
     */
    public synchronized void startAsyncConnects() {
        startConnectThread();
    }

    /**
     * Stops further connection attempts and closes the connection.
     */
    public synchronized void disconnect() {
        if (connectThread != null) {
            connectThread.interrupt();
            connectThread = null;
        }
        connection.disconnect();
    }

    private void startConnectThread() {
        if (connectThread == null) {
            connectThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    runConnects();
                }
            }, "XmppConnector " + userName);
            connectThread.setDaemon(true);
            connectThread.start();
        }
    }

    private void runConnects() {
        Thread self = Thread.currentThread();
        while (true) {
            synchronized (this) {
                if (connectThread != self) {
                    return;
                }
                try {
                    connectAndLogin();
                    connectThread = null;
                    return;
                } catch (XmppConnectionException e) {
                    log.info("Connection attempt to the XMPP server failed.", e);
                    if (!autoReconnect) {
                        connectThread = null;
                        return;
                    }
                }
            }
            try {
                Thread.sleep(RETRY_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void connectAndLogin() throws XmppConnectionException {
        if (!connection.isConnected()) {
            try {
                connection.connect();
            } catch (XMPPException e) {
                int code = e.getWrappedThrowable() instanceof UnknownHostException
                        ? XmppConnectionException.UNKNOWN_HOST : XmppConnectionException.CONNECTION_FAILED;
                throw new XmppConnectionException(code, "Could not connect to XMPP server " + connection.getHost()
                        + ":" + connection.getPort(), e);
            }
        }
        if (!connection.isAuthenticated()) {
            try {
                connection.login(userName, password, resource);
            } catch (XMPPException e) {
                throw new XmppConnectionException(XmppConnectionException.AUTHENTICATION_FAILED,
                        "XMPP login failed for user " + userName, e);
            } catch (IllegalStateException e) {
                // the connection broke down between connect and login
                throw new XmppConnectionException(XmppConnectionException.CONNECTION_FAILED,
                        "XMPP connection lost before login", e);
            }
        }
    }
}
