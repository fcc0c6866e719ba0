package de.bravaria.com.rpc.xmlrpc.smack;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.client.OutgoingRequestProcessor;
import de.bravaria.com.rpc.client.RpcClientBase;
import de.bravaria.com.rpc.services.RpcAgent;
import de.bravaria.com.xmpp.smack.XmlRpcPacketProvider;
import de.bravaria.com.xmpp.smack.XmppConnectionException;
import de.bravaria.com.xmpp.smack.XmppConnector;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * The RPC client implementation for the XML-RPC protocol over XMPP.
 */
public class XmppXmlRpcClient extends RpcClientBase<JID> {
    static {
        // ProviderManager is a JVM-wide Smack singleton, so this registration on class load makes
        // XmlRpcPacketProvider parse jabber:iq:rpc query elements for every connection. It must be
        // in place before any RPC packet is received.
        ProviderManager.getInstance().addIQProvider("query", "jabber:iq:rpc", new XmlRpcPacketProvider());
    }

    private static final Log log = LogFactory.getLog(XmppXmlRpcClient.class);

    private XmppConnector _connector;
    private Connection _connection;
    /**
     * Tracks only open and close calls. Without a connector, open merely sets this flag.
     */
    private boolean opened = false;

    /**
     * Used to compute the default server JID lazily, once the connection has a logged-in user.
     */
    private String defaultXmlRpcServerXmppUserName;
    private String defaultXmlRpcServerXmppResource;

    /**
     * Creates a new xmpp xml-rpc client that establishes a xmpp connection and exposes the current connection through
     * the getter method of the same name.
     */
    private XmppXmlRpcClient(String xmppUserName, String xmppResource, String xmppPassword, String xmppServerHostName,
            int xmppServerPort, boolean xmppUseSSL, boolean xmppAutoReconnect, boolean xmppSendPresence) {
        // The connector and its connection object are created here, but no connection is made
        // until open.
        createConnection(xmppUserName, xmppResource, xmppPassword, xmppServerHostName, xmppServerPort, xmppUseSSL,
                xmppAutoReconnect, xmppSendPresence);
        log.trace("XmppXmlRpcClient created.");
    }

    /**
     * Creates a new xmpp xml-rpc client that uses the given existing xmpp connection.
     * 
     * @param xmppConnection
     *            The xmpp connection to be used.
     */
    private XmppXmlRpcClient(Connection xmppConnection) {
        // No connector is created, so open and close never connect or disconnect the given
        // connection.
        Validate.notNull(xmppConnection, "xmppConnection=null");
        setConnection(xmppConnection);
        log.trace("XmppXmlRpcClient created.");
    }

    /**
     * Creates a new, upopened xmpp xml-rpc client. Before this client is able to send rpc requests, it has to be opened
     * by calling {@link #open()} or {@link #openAsync()}. The client creates a new xmpp connection with the given
     * parameters, which is first established on a call to one of the open methods.
     * 
     * @param xmppUserName
     *            The username with which the underlying xmpp connection is established.
     * @param xmppResource
     *            The resource with which the underlying xmpp connection is established.
     * @param xmppPassword
     *            The password with which the underlying xmpp connection is established.
     * @param xmppServerHostName
     *            The host name of the xmpp server with which the underlying xmpp connection is established.
     * @param xmppServerPort
     *            The port nummber of the xmpp server with which the underlying xmpp connection is established.
     * @param xmppUseSSL
     *            indicates, wether the connection should be established using SSL
     * @param xmppAutoReconnect
     *            indicates wether the connection should be automatically reestablished, if the connection breaks
     * @return Returns a new instance..
     */
    public static XmppXmlRpcClient createWithNewConnection(String xmppUserName, String xmppResource, String xmppPassword,
            String xmppServerHostName, int xmppServerPort, boolean xmppUseSSL, boolean xmppAutoReconnect,
            boolean xmppSendPresence) {
        return new XmppXmlRpcClient(xmppUserName, xmppResource, xmppPassword, xmppServerHostName, xmppServerPort,
                xmppUseSSL, xmppAutoReconnect, xmppSendPresence);
    }

    /**
     * Creates a new, upopened xmpp xml-rpc client with a default XML-RPC server JID to be addressed by this client. see
     * {@link #createWithNewConnection(String, String, String, String, int, boolean, boolean, boolean)}.
     * 
     * @param xmppUserName
     *            The username with which the underlying xmpp connection is established.
     * @param xmppResource
     *            The resource with which the underlying xmpp connection is established.
     * @param xmppPassword
     *            The password with which the underlying xmpp connection is established.
     * @param xmppServerHostName
     *            The host name of the xmpp server with which the underlying xmpp connection is established.
     * @param xmppServerPort
     *            The port nummber of the xmpp server with which the underlying xmpp connection is established.
     * @param xmppUseSSL
     *            indicates, wether the connection should be established using SSL
     * @param xmppAutoReconnect
     *            indicates wether the connection should be automatically reestablished, if the connection breaks
     * @param defaultServerToken
     *            The token for the XML-RPC server to be the default recipient for this client's messages.
     * @return Returns a new instance..
     */
    public static XmppXmlRpcClient createWithNewConnectionAndDefaultServer(String xmppUserName, String xmppResource,
            String xmppPassword, String xmppServerHostName, int xmppServerPort, boolean xmppUseSSL,
            boolean xmppAutoReconnect, boolean xmppSendPresence, JID defaultServerToken) {
        Validate.notNull(defaultServerToken, "defaultServerToken=null");

        XmppXmlRpcClient client = new XmppXmlRpcClient(xmppUserName, xmppResource, xmppPassword, xmppServerHostName,
                xmppServerPort, xmppUseSSL, xmppAutoReconnect, xmppSendPresence);
        // Set after construction; a non-null token leaves the stored username and resource
        // untouched.
        client.setDefaultServerTransportToken(defaultServerToken);
        return client;
    }

    /**
     * Creates a new xmpp xml-rpc client, that uses the given existing xmpp connection.
     */
    public static XmppXmlRpcClient createWithExistingConnection(Connection xmppConnection) {
        return new XmppXmlRpcClient(xmppConnection);
    }

    /**
     * Creates a new xmpp xml-rpc client, that uses the given existing xmpp connection, and that will send its requests
     * to the given default XML-RPC server.
     */
    public static XmppXmlRpcClient createWithExistingConnectionAndDefaultServer(XMPPConnection xmppConnection,
            JID defaultServerToken) {
        Validate.notNull(defaultServerToken, "defaultServerToken=null");

        XmppXmlRpcClient client = new XmppXmlRpcClient(xmppConnection);
        client.setDefaultServerTransportToken(defaultServerToken);
        return client;
    }

    /**
     * Returns null, meaning no default server, when no username was stored. Otherwise the JID
     * depends on the logged-in user, so calling this before login throws
     * XMPP_SERVICE_NAME_MISSING.
     */
    protected JID createDefaultServerTransportToken() throws RpcException {
        if (StringUtils.isEmpty(defaultXmlRpcServerXmppUserName))
            return null;
        return determineJidFromConnection(_connection, defaultXmlRpcServerXmppUserName, defaultXmlRpcServerXmppResource);
    }

    /**
     * Throws instead of returning null, so no proxy or agent is ever built without a recipient.
     */
    private JID determineJidFromConnection(Connection connection, String serverUserName, String serverResource)
            throws RpcException {
        JID serverJid = JID.createJidForTarget(_connection, serverUserName, serverResource);

        if (serverJid == null) {
            throw new RpcException(RpcException.Codes.Client.XMPP_SERVICE_NAME_MISSING,
                    "Unable to determine server JID: Connection has never been established for this XmppXmlRpcClient.");
        }
        return serverJid;
    }

    /**
     * Sets the default recipient of this client to be the given value.
     * 
     * @param defaultServerTransportToken
     *            A valid xmpp connection token or <code>null</code>. A valid value means, that this client will send
     *            its requests to the identified XML-RPC server. A <code>null</code> value disables the default server.
     */
    public void setDefaultServerTransportToken(JID defaultServerTransportToken) {
        super.setDefaultServerTransportToken(defaultServerTransportToken);
        // Clearing the token also clears the stored username and resource, so
        // createDefaultServerTransportToken will not rebuild a default.
        if (defaultServerTransportToken == null) {
            // As it is set by the user directly, we have to invalidate internal jid from username and resource
            this.defaultXmlRpcServerXmppUserName = null;
            this.defaultXmlRpcServerXmppResource = null;
        }
    }

    /**
     * Sets the default recipient of this client to be the given value. This recipient is a jid which is build as "username@domain/resource" with
     * username={@link JID#getUser()}, domain={@link JID#getServer()} and resource={@link JID#getResource()} based on the currenct xmpp connection.
     * 
     * @param xmlRpcServerXmppUserName
     *            A valid xmpp connection token or <code>null</code>. A valid value means, that this client will send
     *            its requests to the identified XML-RPC server. A <code>null</code> value disables the default server.
     * @param xmlRpcServerXmppResource
     *            A valid xmpp connection token or <code>null</code>. A valid value means, that this client will send
     *            its requests to the identified XML-RPC server. A <code>null</code> value disables the default server.
     */
    public void setDefaultXmlRpcServerJid(String xmlRpcServerXmppUserName, String xmlRpcServerXmppResource) {
        // A null or empty username disables the default, because createDefaultServerTransportToken
        // then returns null.
        this.defaultXmlRpcServerXmppResource = xmlRpcServerXmppResource;
        this.defaultXmlRpcServerXmppUserName = xmlRpcServerXmppUserName;

        // reset the default server jid, so that it will be computed with a getter
        super.setDefaultServerTransportToken(null);
    }

    private void setConnection(Connection xmppConnection) {
        Validate.notNull(xmppConnection, "xmppConnection=null");
        this._connection = xmppConnection;
    }

    private synchronized void createConnection(String xmppUserName, String xmppResource, String xmppPassword,
            String xmppServerHostName, int xmppServerPort, boolean xmppUseSSL, boolean xmppAutoReconnect,
            boolean xmppSendPresence) {
        this._connector = new XmppConnector(xmppUserName, xmppResource, xmppPassword, xmppServerHostName,
                xmppServerPort, xmppUseSSL, xmppAutoReconnect, xmppSendPresence);
        // The connection object exists at once, but JIDs derived from it are available only after
        // login.
        this._connection = _connector.getConnection();
    }

    /**
     * Creates a new RPC client proxy that may be used to interact with an XML-RPC server.
     * 
     * @param <ProxyInterface>
     *            The type of the proxy that represents the RPC service. Preferrably an interface.
     * @param interfaceClass
     *            The interface to be implemented by the newly created proxy. Use an annotated interface that declares
     *            methods for the RPC service for which the proxy shall be generated.
     * @param xmlRpcServerXmppUserName
     *            The username to use to build the address for a client connection of the xmlrpc server.
     * @param xmlRpcServerXmppResource
     *            The resource to use to build the address for a client connection of the xmlrpc server.
     * @return A new RPC client proxy that sends all its requests to the given address.
     * @throws RpcException
     *             If it is not possible to determine the jabber id of the proxy's recipient (see
     *             {@link JID#createJidForTarget(Connection, String, String)}) or if the proxy could not be created for
     *             other reasons (see {@link #createRpcProxy(Class, Object)} for more information).
     * 
     */
    public <ProxyInterface> ProxyInterface createRpcProxy(Class<ProxyInterface> interfaceClass,
            String xmlRpcServerXmppUserName, String xmlRpcServerXmppResource) throws RpcException {
        // The JID is built from the current logged-in user's server part, so the connection must
        // be logged in before this call.
        JID serverJid = determineJidFromConnection(_connection, xmlRpcServerXmppUserName, xmlRpcServerXmppResource);
        return createRpcProxy(interfaceClass, serverJid);
    }

    /**
     * Creates a new RPC agent that may be passed to remote stubs or clients as a parameter.
     * 
     * @param serviceName
     *            A name that uniquely identifies the agent's RPC service. Must not be <code>null</code>.
     * @param agentClass
     *            The type of the agent to be created. Must not be <code>null</code>.
     * @param xmlRpcServerXmppUserName
     *            The username to use to build the address for a client connection of the xmlrpc server.
     * @param xmlRpcServerXmppResource
     *            The resource to use to build the address for a client connection of the xmlrpc server.
     * @return A new agent of the given type that targets the given address by default.
     * @throws RpcException
     *             If it is not possible to determine the jabber id of the agent' recipient (see
     *             {@link JID#createJidForTarget(Connection, String, String)}) or if the proxy could not be created for
     *             other reasons (see {@link #createRpcProxy(Class, Object)} for more information).
     */
    public <ProxyInterface, X extends RpcAgent<ProxyInterface>> X createRpcAgent(String serviceName,
            Class<X> agentClass, String xmlRpcServerXmppUserName, String xmlRpcServerXmppResource) throws RpcException {
        JID serverJid = determineJidFromConnection(_connection, xmlRpcServerXmppUserName, xmlRpcServerXmppResource);

        return createRpcAgent(serviceName, agentClass, serverJid);
    }

    /**
     * Opens this client for communication. Subsequent requests using the client or one of its proxies or agents will be
     * sent directly to the configured XML-RPC server. If the client is already open, this method has no effect.
     * 
     * This method will block until the xmpp connection is established and the client can send requests.
     * 
     * @throws XmppConnectionException
     *             In the case, that the xmpp connection could not be established.
     * 
     * @see #openAsync()
     * @see #close()
     * @see #isOpen()
     */
    public void open() throws XmppConnectionException {
        open(false);
    }

    /**
     * Opens this client for communication. Subsequent requests using the client or one of its proxies or agents will be
     * sent directly to the configured XML-RPC server. If the client is already open, this method has no effect.
     * 
     * This method does not block until the xmpp connection is established and the client can send requests. This
     * asynchronous open is necessary, if communication is relied upon when the xmpp runtime is being initialised. A xmlrpcclient
     * creation may do a blocking open in this case and cause a deadlock.
     * 
     * @see #open()
     * @see #close()
     * @see #isOpen()
     */
    public void openAsync() {
        // Errors are only logged, and the client is marked open even if connecting failed.
        try {
            open(true);
        } catch (XmppConnectionException e) {
            // do not pass on the exception of the connection establishment, only log it
            log.warn("Asynchronous open caught exception.", e);
        }
    }

    /**
     * opened is set in finally, so after a failed blocking open further open calls do nothing
     * until close is called.
     */
    private synchronized void open(boolean async) throws XmppConnectionException {
        if (!opened) {
            try {
                if (_connector != null) {
                    if (!async) {
                        _connector.startConnects();
                    } else {
                        _connector.startAsyncConnects();
                    }
                }
            } finally {
                opened = true;
                log.debug("XmppXmlRpcClient opened.");
            }
        } else {
            log.debug("XmppXmlRpcClient is allready open.");
        }
    }

    /**
     * Closes this client. Subsequent requests using this client will immediately return with an error. If the client is
     * closed, this method has no effect.
     * 
     * @see #open()
     * @see #openAsync()
     * @see #isOpen()
     */
    public synchronized void close() {
        if (opened) {
            // Cleared first so the client counts as closed even if disconnecting throws. Only a
            // connection created by this client's connector is disconnected.
            opened = false;
            if (_connector != null) {
                _connector.disconnect();
            }

            log.debug("XmppXmlRpcClient closed.");
        } else {
            log.debug("XmppXmlRpcClient is not open.");
        }
    }

    /**
     * @return The xmpp connection that is used for this client. This value is only populated if the client's
     *         underlying xmpp connection was set to an existing connection through the contructor
     *         {@link #XmppXmlRpcClient(Connection)} explicitly or through an xmppconnector instance.
     */
    public Connection getConnection() {
        return _connection;
    }

    /**
     * @return The jid of the connected user.
     */
    public JID getJid() {
        // Null while no user is logged in.
        return JID.fetchFromConnection(_connection);
    }

    @Override
    protected OutgoingRequestProcessor<JID> createOutgoingRequestProcessor() {
        // The processor is bound to the connection held at the time it is created.
        return new XmppXmlRpcOutgoingRequestProcessor(_connection);
    }
}
