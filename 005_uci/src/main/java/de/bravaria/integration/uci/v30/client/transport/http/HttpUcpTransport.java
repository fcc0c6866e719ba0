package de.bravaria.integration.uci.v30.client.transport.http;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.xmlrpc.http.HttpXmlRpcClient;
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;
import de.bravaria.integration.uci.v30.client.transport.ExceptionConverter;
import de.bravaria.integration.uci.v30.client.transport.UcpTransport;
import de.bravaria.integration.uci.v30.client.transport.UcpTransportEvents;

/**
 * A transport object responsible for maintaining the communication channel, i.e. to an XmlRpcServer.
 * The object must be initialized with the server address and the login credentials.
 * A given login identifier has to be registered with the transport to be able to send request through it.
 */
public class HttpUcpTransport implements UcpTransport {

	/**
	 * The authentication token of this client.
	 */
	private LoginUrlAuthToken authToken;

	
	/**
	 * The server for incoming callback requests.
	 */
	private HttpUcpTransportServer transportServer;

	
	/**
	 * The client for outgoing requests. Is only set after {@link #open()} is called.
	 */
	private HttpXmlRpcClient httpXmlRpcClient;
	
	/**
	 * The exception converter.
	 */
	private final ExceptionConverter exceptionConverter = new ExceptionConverter();
	
	/**
	 * The LoginUrlAuthToken converter (common to all UCP clients using this 
	 * transport).
	 */
	private final LoginUrlAuthTokenConverter authTokenConverter;

	/**
	 * Create this transport. Is package visible only.
	 * 
	 * @param transportServer see {@link #transportServer}
	 * @param authTokenConverter see {@link #authTokenConverter}
	 * @param serverHost the host name of the HTTP server
	 * @param serverPort the port of the HTTP server
	 * @param useSsl whether to use SSL for the connection
	 * @param loginId the login id
	 * @param password the password
	 */
	HttpUcpTransport(
			HttpUcpTransportServer transportServer,
			LoginUrlAuthTokenConverter authTokenConverter,
			String serverHost,
			int serverPort,
			boolean useSsl,
			String loginId,
			String password) {
		this.transportServer = transportServer;
		this.authTokenConverter = authTokenConverter;
		this.authToken = new LoginUrlAuthToken(
				serverHost, 
				serverPort, 
				useSsl,
				loginId, 
				password);
		
		// The callback URL is registered at construction, before open. Without a transport server
		// this transport can only send requests.
		if (transportServer != null) {
			transportServer.addCallbackUrl(this.authToken);
		}
	}
	


	/**
	 * @see de.bravaria.integration.uci.v30.client.transport.UcpTransport#close
	 */
	public void close() {
		if (this.transportServer != null) {
			// Removes this client's listeners for every events interface at once.
			this.transportServer.removeEventsListeners(this.authToken);
		}
		
		this.httpXmlRpcClient = null;
		
		// The converter is shared by all clients of this transport, so only this token's cached
		// entry is cleared.
		this.authTokenConverter.clearFromCache(this.authToken);
	}
	
	
	/**
	 * See {@link UcpTransport#open}.
	 */
	public void open() throws UcpConnectionFailedException {
		// Each open builds a fresh client and replaces any earlier one; close only drops the
		// reference.
		this.httpXmlRpcClient = new HttpXmlRpcClient();
		this.httpXmlRpcClient.registerAuthTokenConverter(this.authTokenConverter);
		this.httpXmlRpcClient.setExceptionConverter(this.exceptionConverter);		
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
	 * 
	 * <p>This transport must have been initialized by passing a transport
	 * server (i.e. the application must be a UCP server in order to use this
	 * method.</p>
	 * 
	 * @throws UcpConnectionFailedException
	 *             if no transport server is present (i.e. the application 
	 *             isn't a UCP server).
	 */
	public <Events> void registerUcpEventListener(
			Events listener, 
			Class<Events> eventsInterface) throws UcpConnectionFailedException {
		
		// Listeners are keyed by authToken, so registering again for the same interface replaces
		// this client's earlier listener.
		if (this.transportServer != null) {
			this.transportServer.addEventsListener(
					this.authToken,
					listener, 
					eventsInterface);
		} else {
			throw new UcpConnectionFailedException(
					1, 
					"The HTTP transport has not been set up to allow reception of server events.");
		}
	}
	

	/**
	 * See {@link UcpTransport#unregisterUcpEventListener}.
	 */
	public <Events> void unregisterUcpEventListener(
			Class<Events> eventsInterface) {
		if (this.transportServer != null) {
			this.transportServer.removeEventsListener(
					this.authToken, 
					eventsInterface);
		}
	}
	
	
	/**
	 * See {@link UcpTransport#getUcpRequests}.
	 */
	public <Requests> Requests getUcpRequests(Class<Requests> requestsInterface)
			throws UcpConnectionFailedException {
		try {			
			// open must have run first. Every proxy carries this transport's authToken, which
			// identifies the client on each request.
			return (Requests) this.httpXmlRpcClient.createRpcProxy(
					requestsInterface, 
					this.authToken);
		} catch (RpcException e) {			
			throw new UcpConnectionFailedException(
					1, 
					"Could not create XML-RPC proxy for interface "
						+ requestsInterface.getName(),
					e);
		}
	}	
}
