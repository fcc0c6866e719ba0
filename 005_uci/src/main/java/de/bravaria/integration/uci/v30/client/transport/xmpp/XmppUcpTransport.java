package de.bravaria.integration.uci.v30.client.transport.xmpp;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.server.RpcObjectRegistry;
import de.bravaria.com.rpc.xmlrpc.smack.XmppXmlRpcClient;
import de.bravaria.com.rpc.xmlrpc.smack.XmppXmlRpcServer;
import de.bravaria.com.xmpp.smack.XmppConnectionException;
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;
import de.bravaria.integration.uci.v30.client.transport.ExceptionConverter;
import de.bravaria.integration.uci.v30.client.transport.UcpTransport;
import de.bravaria.integration.uci.v30.client.transport.UcpTransportEvents;

/**
 * The UCP transport communicating with the UCP server by XML-RPC in XMPP messages.
 * 
 * <p>The XMPP connection is kept by the XML-RPC client. The events of the UCP server come in on
 * the same connection, through an XML-RPC server that runs while event listeners are
 * registered.</p>
 */
public class XmppUcpTransport implements UcpTransport {

	/**
	 * The XMPP user of the UCP server.
	 */
	private static final String UCI_XMPP_USER = "bravaria.xmpp.uci";

	/**
	 * The XMPP resource of the UCP server.
	 */
	private static final String UCI_XMPP_RESOURCE = "BRAVARIA";

	private final String applicationName;
	private final String loginId;
	private final String password;
	private final String host;
	private final int port;
	private final boolean useSsl;

	/**
	 * The exception converter.
	 */
	private final ExceptionConverter exceptionConverter = new ExceptionConverter();

	/**
	 * The event listeners, by events interface.
	 */
	private RpcObjectRegistry rpcObjectRegistry = new RpcObjectRegistry();

	/**
	 * The server for incoming events; only set while listeners are registered and the transport is open.
	 */
	private XmppXmlRpcServer xmppXmlRpcServer;

	/**
	 * The client for outgoing requests. Is only set after {@link #open} is called.
	 */
	private XmppXmlRpcClient xmppXmlRpcClient;


	/**
	 * Package visible constructor.
	 */
	XmppUcpTransport(
			String applicationName,
			String host,
			int port,
			boolean useSsl,
			String loginId,
			String password) {
		this.applicationName = applicationName;
		this.host = host;
		this.port = port;
		this.useSsl = useSsl;
		this.loginId = loginId;
		this.password = password;
	}


	/**
	 * See {@link UcpTransport#close}.
	 */
	public synchronized void close() {
		// The server was created on the client's connection, so it is shut down before that
		// connection is closed.
		this.closeServer();
		this.closeClient();
		// After close() no listeners remain, so a later open() starts no server until a listener
		// is registered again.
		this.rpcObjectRegistry.clear();
	}


	private void closeServer() {
		if (this.xmppXmlRpcServer != null) {
			try {
				this.xmppXmlRpcServer.shutdown();
			} catch (RpcException e) {
				// nothing to do while closing
			} finally {
				// The field is reset even when shutdown fails, so a later openServer() builds a
				// new server instead of reusing this one.
				this.xmppXmlRpcServer = null;
			}
		}
	}


	private void closeClient() {
		if (this.xmppXmlRpcClient != null) {
			this.xmppXmlRpcClient.close();
			this.xmppXmlRpcClient = null;
		}
	}


	/**
	 * See {@link UcpTransport#open}.
	 */
	public synchronized void open() throws UcpConnectionFailedException {
		// The client comes first because the server runs on the client's connection. The server is
		// only started if listeners were registered before open().
		this.openClient();
		if (!this.rpcObjectRegistry.isEmpty()) {
			this.openServer();
		}
	}


	private void openClient() throws UcpConnectionFailedException {
		if (this.xmppXmlRpcClient == null) {
			try {
				this.xmppXmlRpcClient = XmppXmlRpcClient.createWithNewConnection(
						"UCI-" + this.loginId,
						this.applicationName,
						this.password,
						this.host,
						this.port,
						this.useSsl,
						true,
						false);
				// The converter is final and is set on every new client, so transport event
				// subscriptions carry over a close() and reopen.
				this.xmppXmlRpcClient.setExceptionConverter(this.exceptionConverter);
				this.xmppXmlRpcClient.setDefaultXmlRpcServerJid(UCI_XMPP_USER, UCI_XMPP_RESOURCE);
				this.xmppXmlRpcClient.open();
			} catch (XmppConnectionException e) {
				// This also clears the registered event listeners, so after a failed open they
				// must be registered again.
				this.close();
				// map the XMPP failure code onto the UCP failure code
				int code = UcpConnectionFailedException.Codes.TRANSPORT_FAILURE;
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
		// Callers only get here with a client set. Without one this throws IllegalStateException.
		this.ensureOpen();
		// Registering further listeners finds the server already running and starts no second one.
		if (this.xmppXmlRpcServer == null) {
			try {
				this.xmppXmlRpcServer = XmppXmlRpcServer.createWithExistingConnection(
						this.xmppXmlRpcClient.getConnection());
				this.xmppXmlRpcServer.setRegistry(this.rpcObjectRegistry);
				this.xmppXmlRpcServer.startup();
			} catch (RpcException e) {
				// Like a failed client start, this closes the client too and drops all registered
				// listeners, including the one just added.
				this.close();
				throw new UcpConnectionFailedException(
						1,
						"Could not create XML-RPC server",
						e);
			}
		}
	}


	private void ensureOpen() {
		if (this.xmppXmlRpcClient == null) {
			throw new IllegalStateException("This UcpTransport is not open");
		}
	}


	/**
	 * See {@link UcpTransport#registerUcpEventListener(Object, Class)}.
	 */
	public synchronized <Events> void registerUcpEventListener(
			Events listener,
			Class<Events> eventsInterface) throws UcpConnectionFailedException {
		// A listener registered before open() is only kept here; open() then starts the server for
		// it.
		this.rpcObjectRegistry.registerRpcObject(listener, eventsInterface);
		if (this.xmppXmlRpcClient != null) {
			this.openServer();
		}
	}


	/**
	 * See {@link UcpTransport#unregisterUcpEventListener}.
	 */
	public synchronized <Events> void unregisterUcpEventListener(
			Class<Events> eventsInterface) {
		this.rpcObjectRegistry.unregisterRpcObject(eventsInterface);
		// The server stops only when the last listener is gone. The client connection stays open
		// for requests.
		if (this.rpcObjectRegistry.isEmpty()) {
			this.closeServer();
		}
	}


	/**
	 * See {@link UcpTransport#getUcpRequests}.
	 */
	public <Requests> Requests getUcpRequests(Class<Requests> requestsInterface)
			throws UcpConnectionFailedException {
		// Throws IllegalStateException if open() has not been called or the transport was closed
		// since.
		this.ensureOpen();
		try {
			return this.xmppXmlRpcClient.createRpcProxy(requestsInterface);
		} catch (RpcException e) {
			throw new UcpConnectionFailedException(
					1,
					"Could not create XML-RPC proxy for interface "
						+ requestsInterface.getName(),
					e);
		}
	}


	/**
	 * @see UcpTransport#subscribeUcpTransportEvents
	 */
	public void subscribeUcpTransportEvents(UcpTransportEvents listener) {
		// Transport events come from the exception converter that every client of this transport
		// uses.
		this.exceptionConverter.subscribeEvents(listener);
	}


	/**
	 * @see UcpTransport#unsubscribeUcpTransportEvents
	 */
	public void unsubscribeUcpTransportEvents(UcpTransportEvents listener) {
		this.exceptionConverter.unsubscribeEvents(listener);
	}
}
