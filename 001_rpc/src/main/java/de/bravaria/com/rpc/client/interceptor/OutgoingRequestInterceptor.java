package de.bravaria.com.rpc.client.interceptor;

import de.bravaria.com.rpc.client.OutgoingRequest;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.interceptor.RpcRequestInterceptor;

/** Interceptor on outgoing-RPC side */
public interface OutgoingRequestInterceptor<TransportToken extends RpcTransportToken>
extends RpcRequestInterceptor<OutgoingRequest<TransportToken>>
{
}
