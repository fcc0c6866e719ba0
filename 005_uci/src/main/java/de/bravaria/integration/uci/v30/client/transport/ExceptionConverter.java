package de.bravaria.integration.uci.v30.client.transport;

import de.bravaria.com.rpc.client.OutgoingRequest;
import de.bravaria.com.rpc.client.RpcExceptionConverter;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.events.EventsProvider;
import de.bravaria.com.rpc.common.events.EventsProviderSupport;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.ucp.exceptions.UcpCommunicationException;

/**
 * Converts RPC exceptions that are not UCI exceptions into
 * {@link UcpCommunicationException}s and informs the subscribed
 * {@link UcpTransportEvents} listeners about failed requests.
 */
public class ExceptionConverter implements RpcExceptionConverter<RpcTransportToken>,
		EventsProvider<UcpTransportEvents> {
	
	private final EventsProviderSupport<UcpTransportEvents> eventsSupport = new EventsProviderSupport<UcpTransportEvents>(
			UcpTransportEvents.class);
	
	/**
	 * Add a listener from receiving informations about the usage.
	 * 
	 * @param listener
	 *            the listener to add
	 */
	public void subscribeEvents(UcpTransportEvents listener) {
		this.eventsSupport.subscribeEvents(listener);
	}

	/**
	 * Remove a listener from receiving informations about the usage.
	 * 
	 * @param listener
	 *            the listener to remove
	 */
	public void unsubscribeEvents(UcpTransportEvents listener) {
		this.eventsSupport.unsubscribeEvents(listener);
	}

	/**
	 * See {@link RpcExceptionConverter#convertExceptionToBeThrownOnProxy}.
	 */
	public Throwable convertExceptionToBeThrownOnProxy(
			Throwable e, 
			OutgoingRequest<RpcTransportToken> request) {
		// Listeners hear of every failure, including UciExceptions, and get the throwable as
		// thrown, before any wrapping.
		this.informListenersOfException(e, request);
		
		return this.convertException(e, request);
		
		
	}
	
	
	/**
	 * Inform all listeners about the failed UCP request.
	 * 
	 * @param t
	 *            the exception thrown
	 * @param request
	 *            the request
	 */
	private void informListenersOfException(
			Throwable t,
			OutgoingRequest<RpcTransportToken> request) {
		// Passing the request's interface and method lets a listener tell which call failed.
		this.eventsSupport.getEventsDistributor().ucpRequestFailed(
				t, 
				request.getRpcInterface(), 
				request.getRpcMethod());
	}
	
	
	/**
	 * Convert an exception into its proper UCP exception. Defaults to
	 * {@link UcpCommunicationException} for exceptions that are not
	 * {@link UciException}s.
	 * 
	 * @param t
	 *            the exception to convert
	 * @param request
	 *            the request.
	 * @return the converted UCP exception
	 */
	private Throwable convertException(
			Throwable t,
			OutgoingRequest<RpcTransportToken> request) {
		Throwable ex;

		// UciExceptions pass through unchanged so callers can still catch their specific types.
		// Anything else is wrapped with the original kept as its cause. A null t fails instanceof,
		// so it is wrapped with a null cause.
		if (!(t instanceof UciException)) {
			ex = new UcpCommunicationException(
					"An error occured during an RPC call.", t);
		} else {
			ex = t;
		}
		return ex;
	}
}
