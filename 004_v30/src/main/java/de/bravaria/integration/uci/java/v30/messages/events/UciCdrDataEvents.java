package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.types.CdrDataInfo;

/**
 *  The callcdr service end point provides call data records.
 */
@UciService("ucp.v30.events.callcdr")
@RpcInterface(value = "ucp.v30.events.callcdr")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciCdrDataEvents {

    /**
     * UCI callCdrEvent.
     * Provides information about CallCdrs (UCI callCdrEvent).
     * 
     * @param cdrDataInfo
     *            the {@link CdrDataInfo}.
     */
    @RpcAsynchronous
    void callCdrEvent(CdrDataInfo cdrDataInfo);

}
