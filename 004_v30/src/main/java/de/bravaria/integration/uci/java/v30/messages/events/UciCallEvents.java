package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.types.CallIdChanges;
import de.bravaria.integration.uci.java.v30.types.MessageWaitingIndicationInfo;

/**
 * Events of the UCI call service.
 */
@UciService("ucp.v30.events.call")
@RpcInterface(value = "ucp.v30.events.call")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciCallEvents {

    /**
     * the corresponding event receiveCallState.
     * 
     * @param call
     *            the {@link Call}.
     */
    @RpcAsynchronous
    void receiveCallState(Call call);

    /**
     * receive new messageWaitingIndication Event.
     * 
     * @param messageWaitingIndicationInfo
     *            the {@link MessageWaitingIndicationInfo}
     */
    @RpcAsynchronous
    void newMessageWaitingIndicationEvent(MessageWaitingIndicationInfo messageWaitingIndicationInfo);

    /**
     * The callchangeID event returns the changes of numbers.
     * 
     * @param callIdChanges
     *            the {@link CallIdChanges}.
     */
    @RpcAsynchronous
    void callChangesIdEvent(CallIdChanges callIdChanges);

}
