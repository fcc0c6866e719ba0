/*
 * Exposes a server inside the same process under a name. Startup publishes its executor factory in
 * the shared registry under that name, and shutdown withdraws it. Clients resolving the name get a
 * fresh executor for each request, wired to this server's processor registry and auth-token
 * converter. Starting a second server under a name that is already taken fails with an
 * RpcException.
 */
package de.bravaria.com.rpc.direct;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.server.RequestExecutor;
import de.bravaria.com.rpc.server.RequestExecutorFactory;
import de.bravaria.com.rpc.server.RequestExecutorImpl;
import de.bravaria.com.rpc.server.RpcServerBase;

public class DirectRpcServer extends RpcServerBase<DirectTransportToken> {

	private class DirectRpcRequestExecutorFactory implements RequestExecutorFactory<DirectTransportToken> {
		@Override
		public RequestExecutor<DirectTransportToken> createRpcRequestExecutor() {
			// Built on each request, so the executor reads processorRegistry and
			// authTokenConverter as they are at that moment rather than as they were at startup.
			RequestExecutor<DirectTransportToken> directRpcRequestExecutor = new RequestExecutorImpl<DirectTransportToken>();
			directRpcRequestExecutor.setServerObjectRegistry(processorRegistry);
			directRpcRequestExecutor.setAuthTokenConverter(authTokenConverter);
			return directRpcRequestExecutor;
		}
	}

	public static DirectRpcServer createWithServerName(String serverName) {
		return new DirectRpcServer(serverName);
	}

	private DirectRpcRequestExecutorFactory requestExecutorFactory;

	private String serverName;

	private DirectRpcServer(String serverName) {
		this.requestExecutorFactory = new DirectRpcRequestExecutorFactory();
		this.serverName = serverName;
	}

	@Override
	protected void startupImpl() throws RpcException {
		registerRequestExecutorFactory();
	}

	private void registerRequestExecutorFactory() throws RpcException {
		DirectRpcRequestExecutorFactoryRegistry registry = DirectRpcRequestExecutorFactoryRegistry.getInstance();
		registry.registerExecutorFactoryWithName(requestExecutorFactory, serverName);
	}

	@Override
	protected void shutdownImpl() throws RpcException {
		unregisterRequestExecutorFactory();
	}

	private void unregisterRequestExecutorFactory() throws RpcException {
		DirectRpcRequestExecutorFactoryRegistry registry = DirectRpcRequestExecutorFactoryRegistry.getInstance();
		registry.unregisterExecutorFactoryWithName(requestExecutorFactory, serverName);
	}

	@Override
	public DirectTransportToken getServerAddress() {
		// Returns a new token on each call. It carries only the name, which is all clients need to
		// reach this server through the registry.
		return new DirectTransportToken(serverName);
	}

}
