package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.types.Fax;

/**
 * AppDevKit class for the {@code faxEvents} UCI event service.
 * 
 * The faxEvents service end point allows to observe on changes for active fax transmissions
 * of the user.
 */
@UciService("ucp.v30.events.fax")
@RpcInterface(value = "ucp.v30.events.fax")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciFaxEvents {

    /**
     * Notify an observer on the current state information of a fax.
     * 
     * @param fax
     *            the fax whose state should be notified
     */
    @RpcAsynchronous
    void receiveFaxState(Fax fax);

}
