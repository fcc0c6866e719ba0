package de.bravaria.com.rpc.client;

import de.bravaria.com.rpc.common.RequestProcessor;
import de.bravaria.com.rpc.common.RpcTransportToken;

/**
 * A request processor for outgoing requests.
 * 
 */
public interface OutgoingRequestProcessor<TransportToken extends RpcTransportToken> extends RequestProcessor<OutgoingRequest<TransportToken>> {

}
