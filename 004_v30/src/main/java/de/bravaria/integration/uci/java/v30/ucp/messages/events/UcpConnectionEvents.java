package de.bravaria.integration.uci.java.v30.ucp.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.UciServices;

/**
 * Events of the UCP connection that the server sends to a logged in client.
 */
@UciService("ucp.v30.events.connection")
@RpcInterface(value = "ucp.v30.events.connection")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UcpConnectionEvents {

    /**
     * The server has dropped the client's login; the client has to log in again.
     */
    @RpcAsynchronous
    void reset();

}
