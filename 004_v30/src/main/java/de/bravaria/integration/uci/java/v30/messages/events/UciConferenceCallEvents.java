package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.types.ConferenceCall;

/**
 *  Classes and interfaces representing the 'conferenceCall' service over the UCP/UCI.
 */
@UciService("ucp.v30.events.conferencecall")
@RpcInterface(value = "ucp.v30.events.conferencecall")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciConferenceCallEvents {

    /**
     * Notify an observer on conference call state information represented in a
     * {@link ConferenceCall}.
     * 
     * @param conferenceCall
     *            the {@link ConferenceCall} object describing the state of a conferenceCall
     */
    @RpcAsynchronous
    void receiveConferenceCallState(ConferenceCall conferenceCall);

}
