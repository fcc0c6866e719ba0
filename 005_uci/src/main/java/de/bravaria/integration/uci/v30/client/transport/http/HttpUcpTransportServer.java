package de.bravaria.integration.uci.v30.client.transport.http;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.server.RpcObject;
import de.bravaria.com.rpc.server.RpcObjectRegistry;
import de.bravaria.com.rpc.xmlrpc.jetty.HttpXmlRpcServer;
import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The HTTP XML-RPC server receiving the UCP events (callbacks) of the UCP server for all
 * clients of an {@link HttpUcpTransportFactory}.
 * 
 * <p>Each events interface is registered once at the XML-RPC server; its events are handed to
 * the listener of the client whose login id the callback carries (see
 * {@link HttpUcpTransportEventsReceiverRegistry}). The server runs while at least one listener
 * is registered.</p>
 */
public class HttpUcpTransportServer {

	/** Logger. */
	private static final Log log = LogFactory.getLog(HttpUcpTransportServer.class);

	/**
	 * The path of the XML-RPC endpoint for callbacks.
	 */
	private static final String ENDPOINT = "/xml-rpc";

	/**
	 * The receivers of the events, by events interface.
	 */
	private final HttpUcpTransportEventsReceiverRegistry receiverRegistry =
		new HttpUcpTransportEventsReceiverRegistry();

	/**
	 * The XML-RPC server for incoming callbacks.
	 */
	private final HttpXmlRpcServer xmlRpcServer;


	/**
	 * Create the callback server; it starts with the first events listener.
	 * 
	 * @param callbackHost the host name the UCP server calls back on
	 * @param callbackPort the port the UCP server calls back on
	 * @param authTokenConverter the converter used by the clients, which maps incoming callbacks to their clients
	 */
	public HttpUcpTransportServer(
			String callbackHost,
			int callbackPort,
			LoginUrlAuthTokenConverter authTokenConverter) {
		this.xmlRpcServer = HttpXmlRpcServer.createHttpServerWithHostName(
				callbackHost,
				callbackPort,
				ENDPOINT);
		this.xmlRpcServer.setRegistry(new RpcObjectRegistry());
		this.xmlRpcServer.enableAuthentication(authTokenConverter);
	}


	/**
	 * Set the URL of this server as callback URL of a client, so that the UCP server knows where
	 * to send its events.
	 * 
	 * @param authToken the authentication token of the client
	 */
	void addCallbackUrl(LoginUrlAuthToken authToken) {
		authToken.getUrl().setCallbackUrl(this.xmlRpcServer.getServerAddress());
	}


	/**
	 * Add the listener of a client for an events interface and start the server if it is not
	 * running yet.
	 * 
	 * @param authToken the authentication token of the client
	 * @param listener the listener
	 * @param eventsInterface the events interface
	 * @throws UcpConnectionFailedException if the server could not be started
	 */
	synchronized <Events> void addEventsListener(
			LoginUrlAuthToken authToken,
			Events listener,
			Class<Events> eventsInterface) throws UcpConnectionFailedException {
		final boolean newInterface =
			this.receiverRegistry.getEventsDistributor(eventsInterface) == null;
		this.receiverRegistry.addEventsListener(authToken, listener, eventsInterface);
		if (newInterface) {
			this.xmlRpcServer.getRegistry().registerRpcObject(
					RpcObject.createRpcObjectWithInterfaceMethods(
							eventsInterface,
							this.receiverRegistry.getEventsDistributor(eventsInterface),
							null,
							LoginUrlAuthToken.class));
		}

		try {
			this.xmlRpcServer.startup();
		} catch (RpcException e) {
			this.removeEventsListener(authToken, eventsInterface);
			throw new UcpConnectionFailedException(
					1,
					"Could not start the HTTP callback server on "
						+ this.xmlRpcServer.getServerAddress().getIdentifierString(),
					e);
		}
	}


	/**
	 * Remove the listener of a client for an events interface; stop the server after the last
	 * listener.
	 * 
	 * @param authToken the authentication token of the client
	 * @param eventsInterface the events interface
	 */
	synchronized <Events> void removeEventsListener(
			LoginUrlAuthToken authToken,
			Class<Events> eventsInterface) {
		this.receiverRegistry.removeEventsListener(authToken, eventsInterface);
		if (this.receiverRegistry.getEventsDistributor(eventsInterface) == null) {
			this.xmlRpcServer.getRegistry().unregisterRpcObject(eventsInterface);
		}

		if (this.xmlRpcServer.getRegistry().isEmpty()) {
			try {
				this.xmlRpcServer.shutdown();
			} catch (RpcException e) {
				log.info("removeEventsListener: Could not shut down the HTTP callback server.", e);
			}
		}
	}


	/**
	 * Remove all listeners of a client; stop the server after the last listener.
	 * 
	 * @param authToken the authentication token of the client
	 */
	synchronized void removeEventsListeners(LoginUrlAuthToken authToken) {
		for (Class<?> eventsInterface : this.receiverRegistry.removeEventsListeners(authToken)) {
			this.removeEventsListener(authToken, eventsInterface);
		}
	}
}
