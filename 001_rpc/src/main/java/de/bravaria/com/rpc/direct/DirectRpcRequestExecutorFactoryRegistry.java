/*
 * Keeps one process-wide map from server name to executor factory, through which in-process
 * servers publish themselves and clients find them. A server registers its factory on startup and
 * removes it on shutdown, and clients look it up on each request. The concurrent map lets these
 * calls come from different threads without extra locking.
 */
package de.bravaria.com.rpc.direct;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.server.RequestExecutorFactory;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

class DirectRpcRequestExecutorFactoryRegistry {
	private static final DirectRpcRequestExecutorFactoryRegistry singletonInstance = new DirectRpcRequestExecutorFactoryRegistry();

	static DirectRpcRequestExecutorFactoryRegistry getInstance() {
		return singletonInstance;
	}

	private ConcurrentMap<String, RequestExecutorFactory<DirectTransportToken>> serverNameToExecutor = new ConcurrentHashMap<String, RequestExecutorFactory<DirectTransportToken>>();

	void registerExecutorFactoryWithName(RequestExecutorFactory<DirectTransportToken> requestExecutor, String serverName)
	        throws RpcException {
		// putIfAbsent checks and inserts in one atomic step, so when two servers race for the same
		// name exactly one wins and the other gets DIRECT_SERVER_ALREADY_REGISTERED.
		RequestExecutorFactory<DirectTransportToken> alreadyRegisteredExecutor = this.serverNameToExecutor
		        .putIfAbsent(serverName, requestExecutor);

		if (alreadyRegisteredExecutor != null) {
			throw new RpcException(RpcException.Codes.Server.DIRECT_SERVER_ALREADY_REGISTERED, "A server with the name " + serverName
			        + " is already registered.");
		}
	}

	RequestExecutorFactory<DirectTransportToken> lookupExecutorFactoryWithName(String serverName) 
			throws RpcException {
		RequestExecutorFactory<DirectTransportToken> requestExcutor = this.serverNameToExecutor.get(serverName);

		if (requestExcutor == null) {
			throw new RpcException(RpcException.Codes.Client.DIRECT_SERVER_NOT_REGISTERED, "A server with the name " + serverName
					+ " is not available.");
		}

		return requestExcutor;
	}

	void unregisterExecutorFactoryWithName(RequestExecutorFactory<DirectTransportToken> requestExecutor, String serverName)
	        throws RpcException {
		// Removes the entry only if the name maps to this very factory instance, so a server
		// cannot drop another server's registration under the same name. A mismatch or an unknown
		// name throws.
		boolean executorRemovedSuccessfully = this.serverNameToExecutor.remove(serverName, requestExecutor);

		if (!executorRemovedSuccessfully) {
			throw new RpcException(RpcException.Codes.Server.DIRECT_SERVER_NOT_REGISTERED, "A server with the name " + serverName
			        + " has not been registered.");
		}
	}
}
