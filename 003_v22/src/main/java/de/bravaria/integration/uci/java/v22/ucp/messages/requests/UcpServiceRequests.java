/*
 * Request interface for discovering and subscribing to services by name. It lists the provided
 * event and request service names, checks a single name, and subscribes to or unsubscribes from
 * events. Every method throws UciException, the base type that UcpCommunicationException and
 * UcpNotConnectedException extend.
 */
package de.bravaria.integration.uci.java.v22.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.exceptions.UciException;

import java.util.List;

@UciService("ucp.v22.requests.service")
@RpcInterface("ucp.v22.requests.service")
@RpcValueTranslation(version = 22)
public interface UcpServiceRequests {

  List<String> getProvidedEvents()
      throws UciException;

  boolean providesEvents(String serviceName)
      throws UciException;

  List<String> getProvidedRequests()
      throws UciException;

  boolean providesRequests(String serviceName)
      throws UciException;

  boolean subscribeEvents(String serviceName)
      throws UciException;

  void unsubscribeEvents(String serviceName)
      throws UciException;
}
