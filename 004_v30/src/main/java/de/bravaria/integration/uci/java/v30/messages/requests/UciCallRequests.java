/*
 * Declares the version-30 remote request contract for single calls. It covers listing call ids,
 * reading a call's state, placing calls, and acting on an existing call by its callId: hold,
 * resume, transfer, forwarding, conferencing, parking, voicemail handling, DTMF and consultation
 * calls. Every method declares UciException as its only checked exception. The service string is
 * repeated in UciService and RpcInterface and must match in both.
 */
package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.types.Image;

import java.util.List;

@UciService("ucp.v30.requests.call")
@RpcInterface("ucp.v30.requests.call")
@RpcValueTranslation(version = 30)
public interface UciCallRequests {

    List<String> getCallIds() throws UciException;

    Call getCallState(String callId) throws UciException;

    /**
     * Both place-call methods take a callId supplied by the caller and return a String.
     * placeCallWithPhone names the originating device by phoneId, and placeCallWithNumber names it
     * by a source number.
     */
    String placeCallWithPhone(String number, String phoneId, String callId) throws UciException;

    String placeCallWithNumber(String number, String sourceNumber, String callId) throws UciException;

    void hangupCall(String callId) throws UciException;

    void hold(String callId) throws UciException;

    void resume(String callId, String phoneId) throws UciException;

    void conference(List<String> callIds, String phoneId) throws UciException;

    void forward(String callId, String target) throws UciException;

    void transfer(String callId, String target) throws UciException;

    void switchPhone(String callId) throws UciException;

    void monitor(String callId) throws UciException;

    void parkAndOrbit(String callId, String orbitId, String phoneId) throws UciException;

    void callVoicemailBox(String phoneId) throws UciException;

    void grabVoicemailBoxCallerWithPhone(String callId, String phoneId) throws UciException;

    void transferToVoicemailBox(String callId, String mailboxId) throws UciException;

    void getCurrentMessageWaitingState() throws UciException;

    void playDtmf(String callId, String digits) throws UciException;

    Image getImageOfHash(String hash) throws UciException;

    String placeConsultationCallWithPhone(String callId, String number, String phoneId, String consultationCallId)
            throws UciException;

    void transferConsultationCall(String callId) throws UciException;

    void transferToConferenceConsultationCall(String callId) throws UciException;

}
