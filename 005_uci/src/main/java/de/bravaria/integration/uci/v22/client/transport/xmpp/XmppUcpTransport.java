/*
 * Keeps one XMPP-backed XML-RPC client and, only while event listeners are registered, an XML-RPC
 * server sharing the client's connection. open creates the client and then the server if the
 * registry already holds listeners. Registering a listener on an open transport starts the server,
 * and removing the last one shuts it down. close tears down the server, then the client, and
 * empties the registry. open, close and listener registration are synchronized on the instance, so
 * they see a consistent client and server pair.
 */
package de.bravaria.integration.uci.v22.client.transport.xmpp;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.server.RpcObjectRegistry;
import de.bravaria.com.rpc.xmlrpc.smack.XmppXmlRpcClient;
import de.bravaria.com.rpc.xmlrpc.smack.XmppXmlRpcServer;
import de.bravaria.com.xmpp.smack.XmppConnectionException;
import de.bravaria.integration.uci.v22.client.UcpConnectionFailedException;
import de.bravaria.integration.uci.v22.client.transport.ExceptionConverter;
import de.bravaria.integration.uci.v22.client.transport.UcpTransport;
import de.bravaria.integration.uci.v22.client.transport.UcpTransportEvents;

/** XmppUcpTransport is a UcpTransport that communicates with the UCI server by using XMLRPC encoded in XMPP messages.
 *
 * It works by maintaining the actual Xmpp connection inside the XmppXmlRpcClient.
 * Within that connection XMPP messages are sent and received, with the xmlrpc communication content supplied inside.
 * This implies that the communication is bi-directional on the same XMPP connection.
 * The same connection is then used also by an xml-rpc-server which enables the UCI server to send messages to the integration client.
 *
 */
public class XmppUcpTransport implements UcpTransport {

    /**
     * Requests go by default to this fixed XMPP user and resource on the server side.
     */
    private static final String UCI_XMPP_USER = "bravaria.xmpp.uci";
    private static final String UCI_XMPP_RESOURCE = "BRAVARIA";

    private final String applicationName;
    private final String loginId;
    private final String password;
    private final String host;
    private final int port;
    private final boolean useSsl;
    /**
     * Set on every client that is created and holds the transport-event subscribers, so
     * subscriptions made before open or across close and reopen stay in place.
     */
    private final ExceptionConverter exceptionConverter = new ExceptionConverter();

    /**
     * Event listeners by interface; kept while the server is down so they can be served once it
     * starts, and emptied only by close.
     */
    private RpcObjectRegistry rpcObjectRegistry = new RpcObjectRegistry();
    private XmppXmlRpcServer xmppXmlRpcServer;
    private XmppXmlRpcClient xmppXmlRpcClient;

    XmppUcpTransport(String applicationName, String host, int port, boolean useSsl,
            String loginId, String password) {
        this.applicationName = applicationName;
        this.host = host;
        this.port = port;
        this.loginId = loginId;
        this.password = password;
        this.useSsl = useSsl;
    }

    public synchronized void close() {
        // The server goes first because it runs on the client's connection.
        closeServer();
        closeClient();
        rpcObjectRegistry.clear();
    }


    private void closeServer() {
        // Shutdown errors are swallowed and the field is nulled in finally, so a later open always
        // builds a new server.
        if (xmppXmlRpcServer != null) try {
            xmppXmlRpcServer.shutdown();
        } catch (RpcException e) {
            // ignore the exception as we are not interested in the exception at this stage
        } finally {
            xmppXmlRpcServer = null;
        }
    }


    private void closeClient() {
        if (xmppXmlRpcClient != null) {
            xmppXmlRpcClient.close();
            xmppXmlRpcClient = null;
        }
    }


    public synchronized void open() throws UcpConnectionFailedException {
        openClient();
        // With no listeners yet, no server is started; registerUcpEventListener starts it later.
        if (!rpcObjectRegistry.isEmpty()) {
            openServer();
        }
    }


    private void openClient() throws UcpConnectionFailedException {
        // A second open while the client exists leaves it untouched.
        if (xmppXmlRpcClient == null) {
            try {
                xmppXmlRpcClient =
                        XmppXmlRpcClient.createWithNewConnection("UCI-" + loginId, applicationName, password, host, port, useSsl, true, false);
                xmppXmlRpcClient.setExceptionConverter(exceptionConverter);
                xmppXmlRpcClient.setDefaultXmlRpcServerJid(UCI_XMPP_USER, UCI_XMPP_RESOURCE);
                xmppXmlRpcClient.open();
            } catch (XmppConnectionException e) {
                // close also empties the registry, so listeners registered before a failed open
                // are dropped and must be registered again.
                close();
                // map the XMPP failure code onto the UCP failure code
                int code = UcpConnectionFailedException.Codes.TRANSPORT_FAILURE;
                // Any other XMPP error code stays TRANSPORT_FAILURE.
                switch (e.getCode()) {
                case XmppConnectionException.UNKNOWN_HOST:
                    code = UcpConnectionFailedException.Codes.UNKNOWN_HOST;
                    break;
                case XmppConnectionException.AUTHENTICATION_FAILED:
                    code = UcpConnectionFailedException.Codes.AUTHENTICATION_FAILED;
                    break;
                }
                throw new UcpConnectionFailedException(code, "Could not start XMPP transport.", e);
            }
        }
    }


    private void openServer() throws UcpConnectionFailedException {
        // The server needs the client's connection, so it cannot start before openClient has
        // succeeded.
        ensureOpen();
        if (xmppXmlRpcServer == null) {
            try {
                xmppXmlRpcServer = XmppXmlRpcServer.createWithExistingConnection(xmppXmlRpcClient.getConnection());
                xmppXmlRpcServer.setRegistry(rpcObjectRegistry);
                xmppXmlRpcServer.startup();
            } catch (RpcException e) {
                // A server that fails to start takes the client and registered listeners down with
                // it.
                close();
                throw new UcpConnectionFailedException(UcpConnectionFailedException.Codes.TRANSPORT_FAILURE, "Could not create XML-RPC server", e);
            }
        }
    }


    private void ensureOpen() {
        if (xmppXmlRpcClient == null)
            throw new IllegalStateException("This UcpTransport is not open");
    }


    public synchronized <Events> void registerUcpEventListener(Events listener, Class<Events> eventsInterface)
            throws UcpConnectionFailedException {
        // The listener is recorded even while closed; open will then start the server for it.
        rpcObjectRegistry.registerRpcObject(listener, eventsInterface);
        // Only an open transport starts the server; if the server already runs, the new listener
        // is just added to the shared registry.
        if (xmppXmlRpcClient != null) {
            openServer();
        }
    }


    public synchronized <Events> void unregisterUcpEventListener(Class<Events> eventsInterface) {
        rpcObjectRegistry.unregisterRpcObject(eventsInterface);
        // The server stops only when the last listener is removed; the client stays open.
        if (rpcObjectRegistry.isEmpty()) {
            closeServer();
        }
    }


    public <Requests> Requests getUcpRequests(Class<Requests> requestsInterface)
            throws UcpConnectionFailedException {
        // Throws IllegalStateException before open or after close rather than returning an
        // unusable proxy.
        ensureOpen();
        try {
            return (Requests)xmppXmlRpcClient.createRpcProxy(requestsInterface);
        } catch (RpcException e) {
            throw new UcpConnectionFailedException(UcpConnectionFailedException.Codes.TRANSPORT_FAILURE,
                    "Could not create XML-RPC proxy for interface " + requestsInterface.getName(), e);
        }
    }


    public void subscribeUcpTransportEvents(UcpTransportEvents listener) {
        // Independent of the connection state, since the converter outlives client and server.
        exceptionConverter.subscribeEvents(listener);
    }


    public void unsubscribeUcpTransportEvents(UcpTransportEvents listener) {
        exceptionConverter.unsubscribeEvents(listener);
    }

}
