package de.bravaria.com.rpc.common.authentication;

import de.bravaria.com.rpc.common.RpcTransportToken;

/**
 * Interface for converters for a {@link RpcAuthToken} with a specific
 * {@link RpcTransportToken} in a specific transport format resp.
 * 
 * 
 * @param <TransportToken>
 *            The type of the token in the transport format.
 * @param <AuthToken>
 *            The type of the token on server side.
 */
public interface RpcAuthTokenConverter<TransportToken extends RpcTransportToken, AuthToken extends RpcAuthToken> {

	/**
	 * Converts the given transport representation of the token to the current
	 * {@link AuthToken} for the thread on server side.
	 * 
	 * @throws IllegalArgumentException
	 *             Thrown when the given transport token cannot be converted to
	 *             the current auth token (e.g. when the token is not valid).
	 */
	public AuthToken convert(TransportToken transportToken);

	/**
	 * Converts the given server side authentication token to its transport
	 * representation.
	 */
	public TransportToken convert(AuthToken serverToken);
	
	/**
	 * Returns the Class of the {@link RpcTransportToken} used to
	 * communicate to the server in a specific transport format.
	 */
	public Class<TransportToken> getTransportType();

	/**
	 * Returns the Class of the {@link AuthToken} used server side.
	 */
	public Class<AuthToken> getAuthType();

}
