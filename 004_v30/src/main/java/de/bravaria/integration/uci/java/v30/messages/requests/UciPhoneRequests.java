/*
 * Declares the version-30 remote request contract for phones. It covers listing phone ids, getting
 * and setting the primary phone and the display number, getting and setting call waiting
 * indication, and SIP softphone registration. Each getter returns the same type its setter takes,
 * so a value from getPrimaryPhoneId or getDisplayNumberId can be passed straight back.
 */
package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.PhoneNumber;
import de.bravaria.integration.uci.java.v30.types.SoftPhoneConfig;
import de.bravaria.integration.uci.java.v30.types.SoftPhoneSetting;

import java.util.List;

@UciService("ucp.v30.requests.phone")
@RpcInterface("ucp.v30.requests.phone")
@RpcValueTranslation(version = 30)
public interface UciPhoneRequests {

    List<String> getPhoneIds() throws UciException;

    String getPrimaryPhoneId() throws UciException;

    void setPrimaryPhoneId(String phoneId) throws UciException;

    String getDisplayNumberId() throws UciException;

    void setDisplayNumberId(String displayNumberId) throws UciException;

    List<PhoneNumber> getAvailableDisplayNumbers() throws UciException;

    boolean getCallWaitingIndication() throws UciException;

    void setCallWaitingIndication(boolean enabled) throws UciException;

    /**
     * Both SIP methods take a SoftPhoneSetting. registerSipPhone answers with a SoftPhoneConfig,
     * while isSipPhoneInUse answers with a boolean.
     */
    boolean isSipPhoneInUse(SoftPhoneSetting softPhoneSetting) throws UciException;

    SoftPhoneConfig registerSipPhone(SoftPhoneSetting softPhoneSetting) throws UciException;

    List<String> getAvailableServerAddresses() throws UciException;

}
