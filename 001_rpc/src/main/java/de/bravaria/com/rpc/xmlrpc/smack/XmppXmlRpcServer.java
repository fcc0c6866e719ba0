package de.bravaria.com.rpc.xmlrpc.smack;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcThreadFactory;
import de.bravaria.com.rpc.server.RequestExecutor;
import de.bravaria.com.rpc.server.RpcServerBase;
import de.bravaria.com.rpc.xmlrpc.XmlRpcRequestExecutor;
import de.bravaria.com.xmpp.smack.XmlRpcPacketProvider;
import de.bravaria.com.xmpp.smack.XmppConnectionException;
import de.bravaria.com.xmpp.smack.XmppConnector;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.IQTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * Generic XML-RPC RPC server working over XMPP.<br>
 * The server handles <code>IQ</code>s of type SET with an <code>XmlRpcRequestPacket</code> in it that are
 * addressed to its own JID, and answers them with <code>XmlRpcResponsePacket</code>s.
 */
public class XmppXmlRpcServer extends RpcServerBase<JID> {

    /**
     * Hands each call to the pool so the listener does not block on method execution. When the
     * pool rejects a call, it is only logged, and the caller gets no response.
     */
    private class XmppXmlRpcPacketListener implements PacketListener {

        @Override
        public void processPacket(final Packet packet) {
            if (packet instanceof XmlRpcRequestPacket) {
                if (log.isTraceEnabled()) {
                    log.trace("XmppXmlRpcPacketListener.processPacket: Recieved xml-rpc call: " + packet.toXML());
                }
                try {
                    // Rejected once 15 threads are busy and 150 calls are queued, or after the
                    // pool was shut down.
                    _executor.execute(new XmlRpcRequestHandler((XmlRpcRequestPacket) packet));
                }
                catch (final RejectedExecutionException e) {
                    log.error("XmppXmlRpcPacketListener.processPacket: XmlRpcRequestHandler rejected.", e);
                }
            }
        }
    }

    /**
     * Runs one call on a pool thread. It sends exactly one response, a result or a fault, unless
     * the call is dropped for a wrong address.
     */
    private class XmlRpcRequestHandler implements Runnable {

        private final XmlRpcRequestPacket packet;
        /**
         * Each handler has its own executor, so setting the registry and converter in run() is not
         * shared between threads.
         */
        private final RequestExecutor<JID> executor = new XmlRpcRequestExecutor<JID>();

        public XmlRpcRequestHandler(final XmlRpcRequestPacket packet) {
            this.packet = packet;
        }

        @Override
        public void run() {
            final String toJid = packet.getTo();
            final String fromJid = packet.getFrom();
            final String myJid = _connection.getUser();

            // Compares the full strings. A call addressed without the resource part that myJid has
            // is dropped, as is any call while the connection has no user. Dropped calls get no
            // reply.
            if (toJid == null || myJid == null || !toJid.equals(myJid)) {
                // Only calls addressed to the own JID are handled.
                log.warn("XmlRpcRequestHandler.run: Dropping xml-rpc call for wrong XMPP user. Expected for: " + myJid
                        + " Received for: " + toJid);
                return;
            }

            Packet resp = null;
            executor.setServerObjectRegistry(processorRegistry);
            executor.setAuthTokenConverter(authTokenConverter);

            try {
                // Execute method:
                final Object returnValue = executor.execute(packet.getMethodName(), packet.getParameters(), new JID(
                        fromJid));

                // Create response:
                resp = XmlRpcResponsePacket.createOutgoingResponse(returnValue);
                // The reply reuses the request's packet ID, which the calling side filters on.
                resp.setPacketID(packet.getPacketID());
                resp.setFrom(toJid);
                resp.setTo(fromJid);
            }
            catch (final Exception e) {
                log.warn("The RPC procedure call could not be completed.", e);

                // Any failure, including one thrown by the called method, becomes an XML-RPC fault
                // with code and message, so the caller does not just time out.
                final RpcException rpcException = executor.convertExceptionToRpcException(e);
                // Create XmlRpcError packet:
                resp = XmlRpcResponsePacket.createOutgoingFaultResponse(rpcException.getCode(),
                        rpcException.getMessage());
                resp.setPacketID(packet.getPacketID());
                resp.setFrom(toJid);
                resp.setTo(fromJid);

            }
            if (log.isTraceEnabled()) {
                log.trace("XmlRpcRequestHandler.run: Sending xml-rpc result: " + resp.toXML());
            }
            _connection.sendPacket(resp);
        }

    }

    private static final Log log = LogFactory.getLog(XmppXmlRpcServer.class);

    static {
        // Registered once per class load, so IQs with <query xmlns="jabber:iq:rpc"> are parsed by
        // XmlRpcPacketProvider on every connection.
        ProviderManager.getInstance().addIQProvider("query", "jabber:iq:rpc", new XmlRpcPacketProvider());
    }

    /**
     * Written only in the synchronized startup and shutdown methods; the listener reads it without
     * locking.
     */
    @edu.umd.cs.findbugs.annotations.SuppressWarnings(value = "IS2_INCONSISTENT_SYNC", justification = "We do not sync on the executor in this class but only start and stop methods.")
    private ExecutorService _executor;

    private PacketListener _packetListener = new XmppXmlRpcPacketListener();
    private XmppConnector _connector;
    private Connection _connection;

    /**
     * True only when this server built the connection itself; only then does shutdown disconnect
     * it. A connection passed in is left open.
     */
    private boolean myConnection = false;

    private XmppXmlRpcServer(final Connection connection) {
        Validate.notNull(connection, "connection=null");
        myConnection = false;
        _connection = connection;
        log.trace("constructor: Xml-rpc server created.");
    }

    private XmppXmlRpcServer(final String xmppUserName, final String xmppResource, final String xmppPassword,
            final String xmppServerHostName, final int xmppServerPort, final boolean xmppUseSSL,
            final boolean xmppAutoReconnect, final boolean xmppSendPresence) {
        myConnection = true;
        _connector = new XmppConnector(xmppUserName, xmppResource, xmppPassword, xmppServerHostName, xmppServerPort,
                xmppUseSSL, xmppAutoReconnect, xmppSendPresence);
        _connection = _connector.getConnection();
        log.trace("constructor: Xml-rpc server created.");
    }

    /**
     * Creates a server based on an existing connection.<br>
     * 
     * @param connection
     *            Connection to be used by the server.
     */
    public static XmppXmlRpcServer createWithExistingConnection(final Connection connection) {
        return new XmppXmlRpcServer(connection);
    }

    /**
     * Creates a new server based on a new connection that got built by this server.
     * 
     * @param xmppUserName
     * @param xmppResource
     * @param xmppPassword
     * @param xmppServerHostName
     * @param xmppServerPort
     * @param xmppUseSSL
     * @param xmppAutoReconnect
     * @param xmppSendPresence
     */
    public static XmppXmlRpcServer createWithNewConnection(final String xmppUserName, final String xmppResource,
            final String xmppPassword, final String xmppServerHostName, final int xmppServerPort,
            final boolean xmppUseSSL, final boolean xmppAutoReconnect, final boolean xmppSendPresence) {
        return new XmppXmlRpcServer(xmppUserName, xmppResource, xmppPassword, xmppServerHostName, xmppServerPort,
                xmppUseSSL, xmppAutoReconnect, xmppSendPresence);
    }

    @Override
    protected synchronized void shutdownImpl() {
        running = false;
        // The listener is removed before the pool shuts down, so no new calls are queued.
        // shutdown(), unlike shutdownNow(), still runs the calls already queued.
        stopListening();
        _executor.shutdown();
        _executor = null;
        if (myConnection) {
            _connector.disconnect();
        }
    }

    @Override
    protected void startupImpl() throws RpcException {
        try {
            startup(false);
        }
        catch (final XmppConnectionException e) {
            throw new RpcException(RpcException.Codes.Server.TRANSPORT_FAILURE, "Could not connect to XMPP server on first try", e);
        }
    }

    /**
     * Asynchronous startup method.<br>
     * This method acts asynchronous, only starting a connect thread and then returns. If the startup fails, the
     * <code>XmppConnectionException</code> is only written to the log.<br>
     * Any connection exceptions in the connect thread are only written to the log but not returned to this
     * method.
     */
    public void startupAsync() {
        try {
            startup(true);
        }
        catch (final XmppConnectionException e) {
            log.warn("startupAsync: Asynchronous startup caught exception.", e);
        }
    }

    /**
     * Startup method.
     * 
     * @param async
     *            <code>True</code> iff the connection should be made in asynchronous mode. Otherwise the first
     *            try to connect will be made in synchronuous mode (blocks the current thread).
     * @throws XmppConnectionException
     *             If a connection error happens.
     */
    private synchronized void startup(final boolean async) throws XmppConnectionException {
        // Calling startup again while running only logs.
        if (!running) {
            XmppConnectionException ex = null;
            if (async) {
                log.debug("startup: Xml-rpc server starting in asynchronous mode...");
            }
            else {
                log.debug("startup: Xml-rpc server starting in regular mode...");
            }
            if (myConnection) {
                if (async) {
                    _connector.startAsyncConnects();
                }
                else {
                    // A failed first synchronous connect is held back, so the pool and listener
                    // are still set up and running becomes true. The exception is rethrown at the
                    // end.
                    try {
                        _connector.startConnects();
                    }
                    catch (final XmppConnectionException e) {
                        ex = e;
                    }
                }
            }
            // Only 5 threads run until the 150-slot queue is full. Then it grows to 15, so up to
            // 165 calls are in flight before rejection. Idle extra threads end after 90 s.
            _executor = new ThreadPoolExecutor(5, 15, 90, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(150),
                    new RpcThreadFactory("XmppXmlRpcServer"));
            startListening();
            running = true;

            log.debug("startup: Xml-rpc server started.");
            if (ex != null) {
                throw ex;
            }
        }
        else {
            log.debug("startup: Xml-rpc server is allready running.");
        }
    }

    private void startListening() {
        // Only SET IQs of the request packet type reach the listener, so replies to this
        // connection's own outgoing calls are not taken.
        _connection.addPacketListener(_packetListener, new AndFilter(new PacketTypeFilter(XmlRpcRequestPacket.class),
                new IQTypeFilter(IQ.Type.SET)));
    }

    private void stopListening() {
        _connection.removePacketListener(_packetListener);
    }

    /**
     * Returns the Connection to use in this {@link XmppXmlRpcServer}.
     * 
     * @return Connection to use in this {@link XmppXmlRpcServer}.
     */
    public Connection getConnection() {
        return _connection;
    }

    @Override
    public JID getServerAddress() {
        return JID.fetchFromConnection(_connection);
    }
}
