/*
 * Builds client instances for the in-process transport, each configured with an optional default
 * target server and an optional callback server, given either as a name or as a ready token. A
 * name is wrapped into a new DirectTransportToken before it is stored. The default-server token
 * goes to the base class. The callback token is kept here and handed to each outgoing request
 * processor the base class asks for, so it must be set before requests are processed.
 */
package de.bravaria.com.rpc.direct;

import de.bravaria.com.rpc.client.OutgoingRequestProcessor;
import de.bravaria.com.rpc.client.RpcClient;
import de.bravaria.com.rpc.client.RpcClientBase;

public class DirectRpcClient extends RpcClientBase<DirectTransportToken> {

	/**
	 * Every factory method returns a fresh client, and the setters are private, so a client's
	 * servers can only be set through these methods.
	 */
	public static RpcClient<DirectTransportToken> createWithDefaultServer(String defaultServerName) {
		DirectRpcClient client = new DirectRpcClient();
		client.setDefaultServerName(defaultServerName);

		return client;
	}

	public static RpcClient<DirectTransportToken> createWithDefaultServer(
	        DirectTransportToken defaultServerToken) {

		DirectRpcClient client = new DirectRpcClient();
		client.setDefaultServerTransportToken(defaultServerToken);

		return client;
	}

	public static RpcClient<DirectTransportToken> createWithCallbackServer(String callbackServerName) {
		DirectRpcClient client = new DirectRpcClient();
		client.setCallbackServerName(callbackServerName);

		return client;
	}

	public static RpcClient<DirectTransportToken> createWithCallbackServer(
	        DirectTransportToken callbackServerToken) {

		DirectRpcClient client = new DirectRpcClient();
		client.setCallbackServerToken(callbackServerToken);

		return client;
	}

	public static RpcClient<DirectTransportToken> createWithDefaultAndCallbackServer(
	        String defaultServerName,
	        String callbackServerName) {

		DirectRpcClient client = new DirectRpcClient();
		client.setDefaultServerName(defaultServerName);
		client.setCallbackServerName(callbackServerName);

		return client;
	}

	public static RpcClient<DirectTransportToken> createWithDefaultAndCallbackServer(
	        DirectTransportToken defaultServerToken,
	        DirectTransportToken callbackServerToken) {

		DirectRpcClient client = new DirectRpcClient();
		client.setDefaultServerTransportToken(defaultServerToken);
		client.setCallbackServerToken(callbackServerToken);

		return client;
	}

	private void setCallbackServerName(String callbackServerName) {
		this.callbackServerToken = new DirectTransportToken(callbackServerName);
	}

	private void setCallbackServerToken(DirectTransportToken callbackServerToken) {
		this.callbackServerToken = callbackServerToken;
	}

	private void setDefaultServerName(String serverName) {
		DirectTransportToken defaultRpcServerTransportToken = new DirectTransportToken(
                serverName);
		this.setDefaultServerTransportToken(defaultRpcServerTransportToken);
	}

	/**
	 * Stays null unless a callback factory method was used; DirectRpcOutgoingRequestProcessor then
	 * substitutes a token made with the no-argument constructor.
	 */
	private DirectTransportToken callbackServerToken;

	@Override
	protected OutgoingRequestProcessor<DirectTransportToken> createOutgoingRequestProcessor() {
		return new DirectRpcOutgoingRequestProcessor(callbackServerToken);
	}

}
