package de.bravaria.com.rpc.direct;

import de.bravaria.com.rpc.common.RpcTransportToken;

/**
 * Token of the in-JVM transport: the name under which a {@link DirectRpcServer} is registered and an
 * optional authentication string of the caller.
 */
public class DirectTransportToken implements RpcTransportToken {

	private final String serverName;

	private final String auth;

	/** Token of a caller without a server of its own. */
	public DirectTransportToken() {
		this(null, null);
	}

	public DirectTransportToken(String serverName) {
		this(serverName, null);
	}

	public DirectTransportToken(String serverName, String auth) {
		this.serverName = serverName;
		this.auth = auth;
	}

	public String getServerName() {
		return serverName;
	}

	/** @return The authentication string of the caller, may be <code>null</code>. */
	public String getAuth() {
		return auth;
	}

	@Override
	public String getIdentifierString() {
		return "direct:" + serverName;
	}
}
