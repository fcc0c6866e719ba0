package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.types.FmcPhone;

import java.util.List;

/**
 * Classes and interfaces representing the 'event service fmcphone' over the UCI.
 * The user is allowed to see the fmcphones status.
 */
@UciService("ucp.v30.events.fmcphone")
@RpcInterface(value = "ucp.v30.events.fmcphone")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciFmcPhoneEvents {

    /**
     * retrieving the changed fmcphone list.
     * 
     * @param fmcPhones
     *            the list of {@link FmcPhone}s
     */
    @RpcAsynchronous
    void fmcPhonesChangedEvent(List<FmcPhone> fmcPhones);

}
