package de.bravaria.integration.uci.java.v30.ucp.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalAccessException;
import de.bravaria.integration.uci.java.v30.ucp.exceptions.UcpCommunicationException;

/**
 * Login, logout and keep alive of a client at the UCP server.
 */
@UciService("ucp.v30.requests.connection")
@RpcInterface("ucp.v30.requests.connection")
@RpcValueTranslation(version = 30)
public interface UcpConnectionRequests {

    /**
     * Logs the client in with the credentials of its transport.
     * 
     * @return true if the login succeeded
     * @throws UciIllegalAccessException
     *             if the user is not allowed to use UCI
     * @throws UcpCommunicationException
     *             if the server could not be reached
     */
    boolean login() throws UciIllegalAccessException, UcpCommunicationException;

    /**
     * Logs the client out.
     * 
     * @throws UcpCommunicationException
     *             if the server could not be reached
     */
    void logout() throws UcpCommunicationException;

    /**
     * Checks that the login is still valid.
     * 
     * @return true while the client is logged in
     * @throws UcpCommunicationException
     *             if the server could not be reached
     */
    boolean keepAlive() throws UcpCommunicationException;

}
