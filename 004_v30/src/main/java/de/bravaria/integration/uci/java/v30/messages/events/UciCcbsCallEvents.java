package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.types.CcbsCall;
import de.bravaria.integration.uci.java.v30.values.CcbsAccountState;

/**
 * Classes and interfaces representing the 'events' for the ccbsCall service over the UCP/UCI.
 */
@UciService("ucp.v30.events.ccbscall")
@RpcInterface(value = "ucp.v30.events.ccbscall")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciCcbsCallEvents {

    /**
     * Notify an observer on a call CCBS (Completion of Calls on Busy Subscriber) state
     * information represented in a {@link CcbsCall}.
     * 
     * @param ccbsCall
     *            A {@link CcbsCall} object.
     */
    @RpcAsynchronous
    void receiveCcbsCallState(CcbsCall ccbsCall);

    /**
     * Notify an observer on status updates regarding the account.
     * 
     * @param ccbsAccountState
     *            A {@link CcbsAccountState} object.
     */
    @RpcAsynchronous
    void receiveCcbsAccountState(CcbsAccountState ccbsAccountState);

}
