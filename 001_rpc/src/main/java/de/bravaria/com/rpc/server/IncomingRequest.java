/*
 * Server-side form of an RPC request that also records the transport token of the sender; the
 * token is required and has no setter.
 */
package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.common.RpcRequest;
import de.bravaria.com.rpc.common.RpcTransportToken;

import java.lang.reflect.Method;

import org.apache.commons.lang.Validate;

public class IncomingRequest<TransportToken extends RpcTransportToken>
extends RpcRequest<TransportToken>  {
	private TransportToken sourceTransportToken;

	public IncomingRequest(String rpcMethodName,
	        Class<?> rpcInterface,
	        Method rpcMethod,
	        Object[] params,
	        TransportToken sourceTransportToken) throws IllegalArgumentException {
		super(rpcMethodName, rpcInterface, rpcMethod, params);

		// A null token throws IllegalArgumentException from Validate.
		Validate.notNull(sourceTransportToken, "sourceTransportToken=null");
		this.sourceTransportToken = sourceTransportToken;
	}

	public TransportToken getSourceTransportToken() {
		return this.sourceTransportToken;
	}
}
