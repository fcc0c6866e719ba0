package de.bravaria.com.rpc.common.authentication;

import de.bravaria.com.rpc.common.RpcTransportToken;

/**
 * A factory that can provide a converter for a transport token of the given
 * transport type.
 * 
 * 
 * @param <TransportToken>
 *            The type of the transport token.
 */
public interface RpcAuthTokenConverterFactory<TransportToken extends RpcTransportToken> {

	/**
	 * Returns a converter for the given {@link RpcTransportToken}.
	 * 
	 */
	public RpcAuthTokenConverter<TransportToken, ? extends RpcAuthToken> getConverter();

}
