package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry;

/**
 * Classes and interfaces representing the 'event service voicemaillist' over the UCI.
 * The user is allowed to see the voicemail list.
 */
@RpcInterface(value = "ucp.v30.events.voicemailList")
@UciService("ucp.v30.events.voicemailList")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciVoicemailListEvents {

    /**
     * Notify an observer that a new voicemail entry was received for the user.
     * 
     * @param voicemailListEntry
     *            a {@link VoicemailListEntry} object
     */
    @RpcAsynchronous
    void newVoicemailListEntry(VoicemailListEntry voicemailListEntry);

}
