package de.bravaria.com.rpc.server.interceptor;

import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.interceptor.RpcRequestInterceptor;
import de.bravaria.com.rpc.server.IncomingRequest;

/**
 * Eine Erweiterung der {@link RpcRequestInterceptor}-Schnittstelle für
 * den Spezialfall, dass der entsprechende Interceptor {@link IncomingRequest}-Instanzen
 * (also Server-Anfragen) mit den spezifizierten {@link RpcTransportToken}-Instanzen abfängt.
 *
 * @param <TransportToken> Definiert welcher Transport-Token-Typ von dem Interceptor unterstützt wird.
 *
 * @see RpcRequestInterceptor
 */
public interface IncomingRequestInterceptor<TransportToken extends RpcTransportToken> extends
        RpcRequestInterceptor<IncomingRequest<TransportToken>> {

}
