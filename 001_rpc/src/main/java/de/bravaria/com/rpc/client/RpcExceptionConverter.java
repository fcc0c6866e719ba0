package de.bravaria.com.rpc.client;

import de.bravaria.com.rpc.common.RpcTransportToken;

/** RPC exception converters allow the conversion of exceptions before they are thrown on the RPC proxy. */
public interface RpcExceptionConverter<TransportToken extends RpcTransportToken> {
	
	/** Invoked by the request caller in case of an exception during an RPC proxy call. The exception passed in
	 * may not be throwable from the RPC proxy method. The returned Throwable should not be null.
	 */
	public Throwable convertExceptionToBeThrownOnProxy(Throwable e, OutgoingRequest<TransportToken> request);
}
