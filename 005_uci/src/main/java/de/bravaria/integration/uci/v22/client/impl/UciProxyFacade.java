/*
 * Implements the UCI proxy by forwarding every call unchanged to one of two delegates:
 * service-related methods go to a UciServiceRequests and connection-related methods go to a
 * UciConnectionRequests. It holds no state beyond these two references, adds no checks beyond the
 * constructor, and returns or throws whatever the delegate returns or throws. Callers see one
 * combined interface while each delegate can be swapped on its own; UciProxyFactory builds it with
 * a UcpConnectionManager as the connection delegate and a UciServiceRequestsFacade over that same
 * manager.
 */
package de.bravaria.integration.uci.v22.client.impl;

import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.v22.client.UciConnectionEvents;
import de.bravaria.integration.uci.v22.client.UciConnectionRequests;
import de.bravaria.integration.uci.v22.client.UciProxy;
import de.bravaria.integration.uci.v22.client.UciServiceRequests;
import de.bravaria.integration.uci.v22.client.UcpConnectionFailedException;

import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * An implementation of the UciProxy interface delegating to an implementation of
 * the UciServiceRequests, combined with an implementation of the
 * UciConnectionRequests. 
 */
public class UciProxyFacade implements UciProxy {

	/**
	 * Both delegates are set once in the constructor and never reassigned.
	 */
	private UciConnectionRequests connectionRequests;
	private UciServiceRequests serviceRequests;
	
	public UciProxyFacade(UciConnectionRequests connectionRequests, UciServiceRequests serviceRequests) {
		// Null delegates are rejected here with an IllegalArgumentException, so no forwarded call
		// needs its own null check.
		Validate.notNull(connectionRequests, "connectionRequests=null");
		Validate.notNull(serviceRequests, "serviceRequests=null");
		this.connectionRequests = connectionRequests;
		this.serviceRequests = serviceRequests;
	}

	@Override
	public List<String> getProvidedEvents() throws UciException {
		return serviceRequests.getProvidedEvents();
	}

	@Override
	public boolean providesEvents(String serviceName) throws UciException {
		return serviceRequests.providesEvents(serviceName);
	}

	@Override
	public <Events> boolean providesEvents(Class<Events> serviceInterface) throws UciException {
		return serviceRequests.providesEvents(serviceInterface);
	}

	@Override
	public <Events> boolean subscribeEvents(Events listener, Class<Events> serviceInterface) throws UciException {
		// Whether the result reflects the server's answer depends on the delegate; the facade adds
		// no synchronization or caching.
		return serviceRequests.subscribeEvents(listener, serviceInterface);
	}

	@Override
	public <Events> void subscribeEventsAsync(Events listener, Class<Events> serviceInterface) throws UciException {
		serviceRequests.subscribeEventsAsync(listener, serviceInterface);
	}

	@Override
	public <Events> void unsubscibeEvents(Events listener, Class<Events> serviceInterface) {
		serviceRequests.unsubscibeEvents(listener, serviceInterface);
	}

	@Override
	public List<String> getProvidedRequests() throws UciException {
		return serviceRequests.getProvidedRequests();
	}

	@Override
	public boolean providesRequests(String serviceName) throws UciException {
		return serviceRequests.providesRequests(serviceName);
	}

	@Override
	public <Requests> boolean providesRequests(Class<Requests> serviceInterface) throws UciException {
		return serviceRequests.providesRequests(serviceInterface);
	}

	@Override
	public <Requests> Requests getRequests(Class<Requests> serviceInterface) throws UciException {
		return serviceRequests.getRequests(serviceInterface);
	}

	@Override
	public void connect() throws UcpConnectionFailedException {
		connectionRequests.connect();
	}

	@Override
	public void connectAsync() {
		connectionRequests.connectAsync();
	}


	@Override
	public void disconnect() {
		connectionRequests.disconnect();
	}

	@Override
	public boolean getConnectionState() {
		// Reads the state from the delegate on every call rather than storing it.
		return connectionRequests.getConnectionState();
	}
	
	@Override
	public void addConnectionEventListener(UciConnectionEvents listener) {
		connectionRequests.addConnectionEventListener(listener);
	}
	
	@Override
	public void removeConnectionEventListener(UciConnectionEvents listener) {
		connectionRequests.removeConnectionEventListener(listener);
	}
	
}
