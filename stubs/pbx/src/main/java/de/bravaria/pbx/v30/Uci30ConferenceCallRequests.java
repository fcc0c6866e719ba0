// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v30;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciConferenceCallRequests;
import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.types.ConferenceCall;
import de.bravaria.integration.uci.java.v30.values.CallState;
import de.bravaria.integration.uci.java.v30.values.ForwardType;
import de.bravaria.pbx.model.CallSwitch;
import de.bravaria.pbx.model.Conferences;
import de.bravaria.pbx.model.Conferences.Room;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.User;
import de.bravaria.pbx.session.Session;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The conference requests of UCI 3.0 on the stand-in's {@link Conferences}. The user joins a room it starts with a
 * call of its own into the room; members are listening and may talk when they enter. In a managed room the user's
 * own members are admins.
 */
public class Uci30ConferenceCallRequests implements UciConferenceCallRequests {

    private final CallSwitch calls;
    private final Conferences conferences;

    public Uci30ConferenceCallRequests(Pbx pbx) {
        this.calls = pbx.getCalls();
        this.conferences = pbx.getModel(Conferences.class);
    }

    private static User user() {
        return Session.current().getUser();
    }

    /** @return the user's room with the id; call it while holding the switch's lock */
    private Room room(String roomId) throws UciIllegalArgumentException {
        Room room = conferences.find(user(), roomId);
        if (room == null) {
            throw new UciIllegalArgumentException("There is no conference room " + roomId);
        }
        return room;
    }

    /** @return the room of the user that has the member with the id; call it while holding the switch's lock */
    private Room roomOfMember(String memberId) throws UciIllegalArgumentException {
        for (Room room : conferences.getRooms(user())) {
            if (room.getMember(memberId) != null) {
                return room;
            }
        }
        throw new UciIllegalArgumentException("There is no conference call with id " + memberId);
    }

    @Override
    public void hangupCall(String callId) throws UciException {
        synchronized (calls) {
            conferences.remove(roomOfMember(callId), callId);
        }
    }

    @Override
    public void transferToConference(String callId, String conferenceId) throws UciException {
        synchronized (calls) {
            Room room = room(conferenceId);
            Call call = Uci30CallRequests.call(calls, callId);
            Call peer = calls.getPeer(call);
            calls.leave(call, ForwardType.TRANSFER);
            if (peer != null) {
                Conferences.enter(peer, room, false);
                calls.changed(peer);
            }
            conferences.add(room, CallSwitch.otherParty(call), peer);
        }
    }

    @Override
    public void joinToConference(String callId, String conferenceId) throws UciException {
        synchronized (calls) {
            Room room = room(conferenceId);
            Call call = Uci30CallRequests.call(calls, callId);
            Conferences.enter(call, room, room.isManaged());
            calls.changed(call);
            conferences.add(room, CallSwitch.otherParty(call), call);
        }
    }

    @Override
    public void muteToConference(String callId, boolean mute) throws UciException {
        synchronized (calls) {
            Room room = roomOfMember(callId);
            room.getMember(callId).setMuted(mute);
            conferences.changed(room, room.getMember(callId));
        }
    }

    @Override
    public void listenToConference(String callId, boolean listen) throws UciException {
        synchronized (calls) {
            Room room = roomOfMember(callId);
            room.getMember(callId).setListening(listen);
            conferences.changed(room, room.getMember(callId));
        }
    }

    @Override
    public void wantToTalkToConference(String callId) throws UciException {
        synchronized (calls) {
            Room room = roomOfMember(callId);
            ConferenceCall member = room.getMember(callId);
            if (member.getWantToSpeak() == 0) {
                int last = 0;
                for (ConferenceCall other : room.getMembers()) {
                    last = Math.max(last, other.getWantToSpeak());
                }
                member.setWantToSpeak(last + 1);
                conferences.changed(room, member);
            }
        }
    }

    @Override
    public void callNumberToConference(String conferenceId, String number) throws UciException {
        if (StringUtils.isEmpty(number)) {
            throw new UciIllegalArgumentException("No number given.");
        }
        synchronized (calls) {
            conferences.add(room(conferenceId), number, null);
        }
    }

    @Override
    public void leaveConference(String conferenceId) throws UciException {
        synchronized (calls) {
            conferences.leave(room(conferenceId));
        }
    }

    @Override
    public void quitConference(String conferenceId) throws UciException {
        synchronized (calls) {
            Room room = room(conferenceId);
            for (ConferenceCall member : room.getMembers()) {
                conferences.remove(room, member.getId());
            }
        }
    }

    @Override
    public List<String> getAllConferences() {
        List<String> ids = new ArrayList<String>();
        synchronized (calls) {
            for (Room room : conferences.getRooms(user())) {
                ids.add(room.getId());
            }
        }
        return ids;
    }

    @Override
    public List<ConferenceCall> getAllConferenceCallsInRoom(String roomId) throws UciException {
        List<ConferenceCall> members = new ArrayList<ConferenceCall>();
        synchronized (calls) {
            for (ConferenceCall member : room(roomId).getMembers()) {
                members.add(Conferences.copy(member));
            }
        }
        return members;
    }

    @Override
    public void allHearInRoom(String roomId) throws UciException {
        synchronized (calls) {
            Room room = room(roomId);
            for (ConferenceCall member : room.getMembers()) {
                member.setListening(true);
                conferences.changed(room, member);
            }
        }
    }

    @Override
    public void allCanSpeakInRoom(String roomId) throws UciException {
        synchronized (calls) {
            Room room = room(roomId);
            for (ConferenceCall member : room.getMembers()) {
                member.setTalking(true);
                member.setWantToSpeak(0);
                conferences.changed(room, member);
            }
        }
    }

    /** The member who asked first to talk may talk, or the user if nobody asked; the others only listen. */
    @Override
    public void onlyOneCanSpeakInRoom(String roomId) throws UciException {
        synchronized (calls) {
            Room room = room(roomId);
            ConferenceCall speaker = null;
            for (ConferenceCall member : room.getMembers()) {
                if (member.getWantToSpeak() > 0
                        && (speaker == null || member.getWantToSpeak() < speaker.getWantToSpeak())) {
                    speaker = member;
                }
            }
            for (ConferenceCall member : room.getMembers()) {
                if (speaker == null && room.getOwner().ownsNumber(member.getNumber())) {
                    speaker = member;
                }
            }
            for (ConferenceCall member : room.getMembers()) {
                member.setTalking(member == speaker);
                if (member == speaker) {
                    member.setWantToSpeak(0);
                }
                conferences.changed(room, member);
            }
        }
    }

    /**
     * Starts the room with the id managed (a new one if it does not exist yet, a new unmanaged one for an empty id)
     * and calls the user into it with the phone, unless the user is in it already.
     */
    @Override
    public void startManagedConferenceById(String conferenceId, String phoneId) throws UciException {
        User user = user();
        Uci30CallRequests.phone(user, phoneId);
        synchronized (calls) {
            boolean managed = !StringUtils.isEmpty(conferenceId);
            Room room = managed ? conferences.find(user, conferenceId) : null;
            if (room == null) {
                room = conferences.open(user, conferenceId, managed);
                if (room == null) {
                    throw new UciIllegalArgumentException("The conference room " + conferenceId + " is not yours.");
                }
            } else {
                room.setManaged(true);
            }
            boolean inRoom = false;
            for (ConferenceCall member : room.getMembers()) {
                if (user.ownsNumber(member.getNumber())) {
                    inRoom = true;
                    member.setAdmin(room.isManaged());
                    conferences.changed(room, member);
                }
            }
            if (!inRoom) {
                Call call = new Call();
                call.setCallerNumber(user.getCallerNumber());
                call.setCalledNumber(room.getId());
                call.setConferenceRoomId(room.getId());
                call.setConferenceAdmin(room.isManaged());
                call = calls.find(user, calls.place(user, call, CallState.CONFERENCE_ACTIVE).getId());
                conferences.add(room, call.getCallerNumber(), call);
            }
        }
    }
}
