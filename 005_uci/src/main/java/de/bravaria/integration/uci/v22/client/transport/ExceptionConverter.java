/*
 * Handles exceptions from outgoing RPC calls before the client proxy throws them again. Each
 * failure first goes to every subscribed UcpTransportEvents listener together with the interface
 * and method of the request, and is then converted. Listeners receive the original throwable, so
 * they can test for RpcException; the caller gets any UciException unchanged and every other
 * throwable wrapped in a UcpCommunicationException.
 */
package de.bravaria.integration.uci.v22.client.transport;

import de.bravaria.com.rpc.client.OutgoingRequest;
import de.bravaria.com.rpc.client.RpcExceptionConverter;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.ucp.exceptions.UcpCommunicationException;
import de.bravaria.integration.uci.v22.client.utils.EventsProvider;
import de.bravaria.integration.uci.v22.client.utils.EventsProviderSupport;

public class ExceptionConverter implements RpcExceptionConverter<RpcTransportToken>, EventsProvider<UcpTransportEvents> {
    private final EventsProviderSupport<UcpTransportEvents> eventsSupport = new EventsProviderSupport<UcpTransportEvents>(UcpTransportEvents.class);

    @Override
    public void subscribeEvents(UcpTransportEvents listener) { eventsSupport.subscribeEvents(listener); }

    @Override
    public void unsubscribeEvents(UcpTransportEvents listener) { eventsSupport.unsubscribeEvents(listener); }

    /**
     * Listeners are told before the conversion, so they see the failure even though the caller
     * only gets the converted exception.
     */
    public Throwable convertExceptionToBeThrownOnProxy(Throwable e, OutgoingRequest<RpcTransportToken> request) {
        informListenersOfException(e, request);

        return convertException(e, request);
    }
    
    private void informListenersOfException(Throwable t, OutgoingRequest<RpcTransportToken> request ) {
        eventsSupport.getEventsDistributor().ucpRequestFailed(t, request.getRpcInterface(), request.getRpcMethod());
    }

    /**
     * The request is passed in but not used; only the type of the throwable decides the result.
     */
    private Throwable convertException(Throwable t, OutgoingRequest<RpcTransportToken> request) {
        if (!(t instanceof UciException))
            return new UcpCommunicationException("An error occured during an RPC call.", t);
        return t;
    }
}
