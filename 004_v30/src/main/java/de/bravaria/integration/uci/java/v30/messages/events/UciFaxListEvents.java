package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.types.FaxListEntry;

/**
 * AppDevKit class for the {@code faxList} UCP/UCI event service.
 * <p>
 * The faxListEvents service notifies the integration partner on new entries of received faxes.
 * 
 * To observe on transmission changes for single faxes of the user 'faxEvents' can be used
 * instead.
 * </p>
 */
@RpcInterface(value = "ucp.v30.events.faxList")
@UciService("ucp.v30.events.faxList")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciFaxListEvents {

    /**
     * Notify an observer that a new fax list entry was received for the user.
     * 
     * @param faxListEntry
     *            the object describing the new fax list entry
     */
    @RpcAsynchronous
    void newFaxListEntry(FaxListEntry faxListEntry);

}
