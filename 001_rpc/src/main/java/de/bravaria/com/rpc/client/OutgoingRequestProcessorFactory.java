/*
 * Factory for outgoing request processors bound to one transport token type.
 */
package de.bravaria.com.rpc.client;

import de.bravaria.com.rpc.common.RpcTransportToken;

public interface OutgoingRequestProcessorFactory<TransportToken extends RpcTransportToken> {
  OutgoingRequestProcessor<TransportToken> createOutgoingRequestProcessor();
}
