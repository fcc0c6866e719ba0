/*
 * Declares the version-30 remote request contract for conferences. Its methods are keyed three
 * ways: by callId for one participant's call, by conferenceId for the conference itself, and by
 * roomId for room-wide speaking rules and for listing a room's calls. hangupCall has the same
 * signature as the one in UciCallRequests, but it sits behind a different service string.
 */
package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.ConferenceCall;

import java.util.List;

@UciService("ucp.v30.requests.conferencecall")
@RpcInterface("ucp.v30.requests.conferencecall")
@RpcValueTranslation(version = 30)
public interface UciConferenceCallRequests {

    void hangupCall(String callId) throws UciException;

    void transferToConference(String callId, String conferenceId) throws UciException;

    void joinToConference(String callId, String conferenceId) throws UciException;

    /**
     * muteToConference and listenToConference take the wanted state as a boolean.
     * wantToTalkToConference takes only the call id.
     */
    void muteToConference(String callId, boolean mute) throws UciException;

    void listenToConference(String callId, boolean listen) throws UciException;

    void wantToTalkToConference(String callId) throws UciException;

    void callNumberToConference(String conferenceId, String number) throws UciException;

    void leaveConference(String conferenceId) throws UciException;

    void quitConference(String conferenceId) throws UciException;

    List<String> getAllConferences() throws UciException;

    List<ConferenceCall> getAllConferenceCallsInRoom(String roomId) throws UciException;

    void allHearInRoom(String roomId) throws UciException;

    void allCanSpeakInRoom(String roomId) throws UciException;

    void onlyOneCanSpeakInRoom(String roomId) throws UciException;

    void startManagedConferenceById(String conferenceId, String phoneId) throws UciException;

}
