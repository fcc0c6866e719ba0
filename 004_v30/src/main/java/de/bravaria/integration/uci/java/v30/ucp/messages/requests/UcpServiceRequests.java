package de.bravaria.integration.uci.java.v30.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;

import java.util.List;

/**
 * Lists the services of the UCP server and subscribes a logged in client to their events.
 * Services are named by their Fully-Qualified-Service-Name (see UciServices).
 */
@UciService("ucp.v30.requests.service")
@RpcInterface("ucp.v30.requests.service")
@RpcValueTranslation(version = 30)
public interface UcpServiceRequests {

    List<String> getProvidedEvents() throws UciException;

    boolean providesEvents(String serviceName) throws UciException;

    List<String> getProvidedRequests() throws UciException;

    boolean providesRequests(String serviceName) throws UciException;

    /**
     * @return false if the server does not provide the events
     */
    boolean subscribeEvents(String serviceName) throws UciException;

    void unsubscribeEvents(String serviceName) throws UciException;

}
