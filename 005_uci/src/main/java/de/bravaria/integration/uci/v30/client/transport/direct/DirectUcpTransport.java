package de.bravaria.integration.uci.v30.client.transport.direct;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.client.RpcClient;
import de.bravaria.com.rpc.direct.DirectRpcClient;
import de.bravaria.com.rpc.direct.DirectRpcServer;
import de.bravaria.com.rpc.direct.DirectTransportToken;
import de.bravaria.com.rpc.server.RpcObjectRegistry;
import de.bravaria.com.rpc.server.RpcServer;
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;
import de.bravaria.integration.uci.v30.client.transport.ExceptionConverter;
import de.bravaria.integration.uci.v30.client.transport.UcpTransport;
import de.bravaria.integration.uci.v30.client.transport.UcpTransportEvents;
import de.bravaria.integration.uci.v30.client.utils.MD5;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is the UCP transport using a direct (i.e. in-JVM) communication between the UCI client
 * and server side. It must only be used if the UCP client and UCP server are both running in the
 * same JVM on the same account.
 */
public class DirectUcpTransport implements UcpTransport {

	/** Logger. */
	private static final Log log = LogFactory.getLog(DirectUcpTransport.class);




	/**
	 * The name of the server for the UCI service.
	 */
	private static final String UCI_DIRECT_SERVER_NAME = "bravaria.direct.uci";

	/**
	 * See {@link #getCallbackServerName()}.
	 */
	private String applicationName;

	/**
	 * The login id.
	 */
	private String loginId;

	/**
	 * The password
	 */
	private String password;

	/**
	 * The server for incoming callback requests.
	 */
	private RpcServer<DirectTransportToken> directRpcServer;

	/**
	 * The client for outgoing requests. Is only set after {@link #open} is called.
	 */
	private RpcClient<DirectTransportToken> directRpcClient;
	
	
	/**
	 * The exception converter.
	 */
	private final ExceptionConverter exceptionConverter = new ExceptionConverter();
	

	/**
	 * Package visible constructor.
	 */
	DirectUcpTransport(
			String applicationName,
			String loginId,
			String password) {
		this.applicationName = applicationName;
		this.loginId = loginId;
		this.password = password;
	}


	/**
	 * Server first, then client. Each step clears its field, so a second close finds nothing left
	 * to do.
	 */
	@Override
	public synchronized void close() {
		this.closeServer();
		this.closeClient();
	}


	/**
	 * Shut down and discard the server of this transport if it exists.
	 */
	private void closeServer() {
		if (this.directRpcServer != null) {
			try {
				this.directRpcServer.shutdown();
			} catch (RpcException e) {
				log.info("close: Could not shut down directRpcServer.", e);
			} finally {
				// Cleared even if shutdown failed, so the next registration builds a new server
				// instead of reusing the old one.
				this.directRpcServer = null;
			}
		}
	}

	/**
	 * Discard the client of this transport if it exists.
	 */
	private void closeClient() {
		if (this.directRpcClient != null) {
			// Only the reference is dropped; a later open creates a fresh client.
			this.directRpcClient = null;
		}
	}


	/**
	 * Create the client if it is not running yet.
	 */
	private void createClient() {
		if (this.directRpcClient == null) {
			// The digest covers login and password joined by '*'. For example, login "user" and
			// password "pw" are hashed as "user*pw".
			final String auth = MD5.toMd5Digest(this.loginId + '*' + this.password); 
			
			// The callback token pairs this client's callback server name with the digest. The UCI
			// server token has only the fixed server name.
			final DirectTransportToken callbackServerToken = 
				new DirectTransportToken(
						this.getCallbackServerName(), 
						auth);
			
			final DirectTransportToken uciServerToken = new DirectTransportToken(
					UCI_DIRECT_SERVER_NAME);
			
			this.directRpcClient = DirectRpcClient.createWithDefaultAndCallbackServer(
					uciServerToken,
					callbackServerToken);
			// Installed on every new client so failed calls reach the subscribed listeners and
			// non-UCI exceptions are wrapped.
			this.directRpcClient.setExceptionConverter(this.exceptionConverter);
		}
	}


	/**
	 * Create the callback server if it does not exist yet and start it if it is not running.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void createServer() throws UcpConnectionFailedException {
		try {
			// Created lazily on the first listener registration. It uses the same callback name as
			// the client's token, so both refer to the same server.
			if (this.directRpcServer == null) {
				this.directRpcServer = (RpcServer) DirectRpcServer
						.createWithServerName(this.getCallbackServerName());
				this.directRpcServer.setRegistry(new RpcObjectRegistry());
			}

			// If an earlier startup threw, the server object is kept and startup is retried on the
			// next registration.
			if (!this.directRpcServer.isRunning()) {
				this.directRpcServer.startup();
			}

		} catch (RpcException e) {
			throw new UcpConnectionFailedException(
					1,
					"Could not create RPC server", 
					e);
		}
	}


	/**
	 * Create a name for the callback server for this client on this app server. Name consists of
	 * appname and login
	 */
	private String getCallbackServerName() {
		// For example, application "shop" and login "user" give "shop/user". Two transports with
		// the same application and login get the same name.
		return this.applicationName + '/' + this.loginId;
	}

	
	/**
	 * See {@link de.bravaria.integration.uci.v30.client.transport.UcpTransport#open}.
	 */
	public void open() throws UcpConnectionFailedException {
		// Only the client is created; the callback server waits for the first
		// registerUcpEventListener.
		this.createClient();
	}
	

	/**
	 * @see UcpTransport#subscribeUcpTransportEvents
	 */
	public void subscribeUcpTransportEvents(UcpTransportEvents listener) {
		this.exceptionConverter.subscribeEvents(listener);
	}

	/**
	 * @see UcpTransport#unsubscribeUcpTransportEvents
	 */
	public void unsubscribeUcpTransportEvents(UcpTransportEvents listener) {
		this.exceptionConverter.unsubscribeEvents(listener);
	}


	/**
	 * See {@link UcpTransport#registerUcpEventListener(Object, Class)}.
	 */
	@SuppressWarnings("unchecked")
	public <Events> void registerUcpEventListener(
			Events listener,
			Class<Events> eventsInterface) throws UcpConnectionFailedException {
		this.createServer();

		this.directRpcServer.getRegistry().registerRpcObject(
				listener,
				(Class<Events>) eventsInterface);
	}


	/**
	 * See {@link UcpTransport#unregisterUcpEventListener}.
	 */
	public <Events> void unregisterUcpEventListener(
			Class<Events> eventsInterface) {
		if (this.directRpcServer != null) {
			this.directRpcServer.getRegistry().unregisterRpcObject(eventsInterface);
			
			// After the last listener is gone the callback server is shut down; a later
			// registration creates a new one.
			if (this.directRpcServer.getRegistry().isEmpty()) {
				this.closeServer();
			}
		}
	}
	
	
	/**
	 * See {@link UcpTransport#getUcpRequests}.
	 */
	public <Requests> Requests getUcpRequests(Class<Requests> requestsInterface)
			throws UcpConnectionFailedException {
		try {
			// open must have run first, since the client is only set there.
			return (Requests) this.directRpcClient.createRpcProxy(requestsInterface);
		} catch (RpcException e) {
			// On failure the whole transport is closed, including the callback server and its
			// registered listeners.
			this.close();
			throw new UcpConnectionFailedException(
					1,
					"Could not create RPC proxy", 
					e);
		}
	}	
}
