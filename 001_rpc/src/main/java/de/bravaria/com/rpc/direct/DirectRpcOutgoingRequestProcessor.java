/*
 * Handles a request on the client side by running it in-process. It looks up the executor factory
 * registered under the target token's server name, creates an executor, and stores the executor's
 * result as the request's return value.
 */
package de.bravaria.com.rpc.direct;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.client.OutgoingRequestProcessorBase;
import de.bravaria.com.rpc.server.RequestExecutor;
import de.bravaria.com.rpc.server.RequestExecutorFactory;

public class DirectRpcOutgoingRequestProcessor extends OutgoingRequestProcessorBase<DirectTransportToken> {
	private final DirectTransportToken callbackServerToken;

	private RequestExecutor<DirectTransportToken> requestExecutor = null;

	/**
	 * A null callback token is replaced by a no-argument DirectTransportToken, so execute always
	 * receives a non-null source token.
	 */
	DirectRpcOutgoingRequestProcessor(DirectTransportToken callbackServerToken) {
		if (callbackServerToken == null) {
			this.callbackServerToken = new DirectTransportToken();
		} else {
			this.callbackServerToken = callbackServerToken;
		}
	}

	@Override
	protected void processRequest() throws RpcException {
		prepareRequestExecutor();

		Object returnValue = requestExecutor.execute(request.getRpcMethodName(), request.getParameters(),
		        callbackServerToken);

		request.setReturnValue(returnValue);
	}

	private void prepareRequestExecutor() throws RpcException {
		// The lookup happens on every request, so a server started after this processor was built
		// is still found. An unregistered name throws DIRECT_SERVER_NOT_REGISTERED before anything
		// runs.
		DirectTransportToken serverTransportToken = request.getTargetTransportToken();
		String serverName = serverTransportToken.getServerName();

		DirectRpcRequestExecutorFactoryRegistry requestExecutorFactoryRegistry = DirectRpcRequestExecutorFactoryRegistry
		        .getInstance();
		RequestExecutorFactory<DirectTransportToken> requestExecutorFactory = requestExecutorFactoryRegistry
		        .lookupExecutorFactoryWithName(serverName);
		requestExecutor = requestExecutorFactory.createRpcRequestExecutor();
	}
}
