package de.bravaria.com.rpc.common.authentication;

/**
 * Static class that provides access to current authentication information for
 * available processing of RPC request inside the server.
 * 
 * 
 */
public class RpcAuth {

	/**
	 * One token per thread. The value stays on the thread until removeCurrentAuthToken is called,
	 * so a reused thread would still carry the previous request's token.
	 */
	private final static ThreadLocal<RpcAuthToken> authTokenPerThread = new ThreadLocal<RpcAuthToken>();

	/**
	 * @return Returns the {@link RpcAuthToken} for the current user. Should
	 *         only be called from server side code during the processing
	 *         execution of an RPC request and not from the client code in any
	 *         case.
	 * @param <AuthToken>
	 *            The type of the authentication token.
	 * @throws IllegalStateException
	 *             Thrown when no RPC call is being processed at the current
	 *             execution stage.
	 */
	@SuppressWarnings("unchecked")
	public static <AuthToken extends RpcAuthToken> AuthToken getCurrentAuthToken() throws IllegalStateException {
		AuthToken currentAuthToken = (AuthToken) authTokenPerThread.get();
		if (currentAuthToken == null) {
			// The get above may have left an empty entry for this thread. Removing it ensures no
			// mapping remains when the exception is thrown.
			authTokenPerThread.remove();
			throw new IllegalStateException("Authentication information is not available for current execution.");
		}
		return currentAuthToken;
	}

	/**
	 * Sets the current authentication token for the executed thread. This has
	 * to be called on the server side for the thread that handles the current
	 * RPC connection. Where this can be done depends on the other components of
	 * your application. This is usually done in the application server
	 * framework.
	 * <p>
	 * <strong>Attention</strong>: Make sure you clear the authentication
	 * information afterwards.
	 */
	public static void setCurrentAuthToken(RpcAuthToken authToken) {
		// A null token is accepted here; getCurrentAuthToken then throws as though nothing had
		// been set.
		authTokenPerThread.set(authToken);
	}

	/**
	 * Removes the currently set authentication information. Does nothing if no
	 * such information is available.
	 */
	public static void removeCurrentAuthToken() {
		authTokenPerThread.remove();
	}

}
