/*
 * Request interface for the connection lifecycle: login, logout and keepAlive. Only login can fail
 * with UciIllegalAccessException. All three may throw UcpCommunicationException, which marks a
 * failed exchange with the UCP server.
 */
package de.bravaria.integration.uci.java.v22.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.exceptions.UciIllegalAccessException;
import de.bravaria.integration.uci.java.v22.ucp.exceptions.UcpCommunicationException;

@UciService("ucp.v22.requests.connection")
@RpcInterface("ucp.v22.requests.connection")
@RpcValueTranslation(version = 22)
public interface UcpConnectionRequests {

  boolean login()
      throws UciIllegalAccessException, UcpCommunicationException;

  void logout()
      throws UcpCommunicationException;

  boolean keepAlive()
      throws UcpCommunicationException;
}
