// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.model;

import de.bravaria.integration.uci.java.v30.messages.events.UciConferenceCallEvents;
import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.types.ConferenceCall;
import de.bravaria.integration.uci.java.v30.values.CallState;
import de.bravaria.integration.uci.java.v30.values.ForwardType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The conference rooms: each belongs to the user who opened it and holds its members, the parties in it. A member
 * is connected by a call of the {@link CallSwitch} (its id is then that call's id), or by none of the stand-in when
 * the room called an outside number. Every change of a member goes to the owner's clients as
 * UciConferenceCallEvents; a member whose call has ended leaves the room when the room is looked up next.
 * <p>
 * Use it only while holding the call switch's lock.
 */
public class Conferences {

    /** A conference room: its members by id and the calls that connect them. */
    public static class Room {
        private final String id;
        private final User owner;
        private boolean managed;
        private final Map<String, ConferenceCall> members = new LinkedHashMap<String, ConferenceCall>();
        private final Map<String, Call> legs = new HashMap<String, Call>();

        Room(String id, User owner, boolean managed) {
            this.id = id;
            this.owner = owner;
            this.managed = managed;
        }

        public String getId() {
            return id;
        }

        public User getOwner() {
            return owner;
        }

        public boolean isManaged() {
            return managed;
        }

        public void setManaged(boolean managed) {
            this.managed = managed;
        }

        /** @return the live members */
        public List<ConferenceCall> getMembers() {
            return new ArrayList<ConferenceCall>(members.values());
        }

        /** @return the member with the id, or null */
        public ConferenceCall getMember(String memberId) {
            return members.get(memberId);
        }
    }

    private final Pbx pbx;
    private final Map<String, Room> rooms = new LinkedHashMap<String, Room>();

    public Conferences(Pbx pbx) {
        this.pbx = pbx;
    }

    /**
     * Opens a room of the owner, with the given id or, if that is empty, a new one.
     *
     * @return the room, or null if a room with the id exists already
     */
    public Room open(User owner, String roomId, boolean managed) {
        if (rooms.containsKey(roomId)) {
            return null;
        }
        Room room = new Room(StringUtils.isEmpty(roomId) ? pbx.nextId("room") : roomId, owner, managed);
        rooms.put(room.getId(), room);
        return room;
    }

    /** @return the owner's room with the id, or null */
    public Room find(User owner, String roomId) {
        Room room = rooms.get(roomId);
        if (room == null || room.getOwner() != owner) {
            return null;
        }
        for (String memberId : new ArrayList<String>(room.legs.keySet())) {
            Call leg = room.legs.get(memberId);
            if (leg != null && pbx.getCalls().getUser(leg) == null) {
                remove(room, memberId);
            }
        }
        return rooms.get(roomId);
    }

    /** @return the owner's rooms */
    public List<Room> getRooms(User owner) {
        List<Room> result = new ArrayList<Room>();
        for (String roomId : new ArrayList<String>(rooms.keySet())) {
            Room room = find(owner, roomId);
            if (room != null) {
                result.add(room);
            }
        }
        return result;
    }

    /**
     * Adds the party with the number to the room; its name and avatar are those of the user who owns the number.
     *
     * @param leg the call that connects the party, or null
     */
    public ConferenceCall add(Room room, String number, Call leg) {
        User user = pbx.getUserOfNumber(number);
        ConferenceCall member = new ConferenceCall();
        member.setId(leg != null ? leg.getId() : pbx.nextId("conf"));
        member.setNumber(number);
        member.setName(user == null ? null : user.getName());
        member.setAvatarHash(user == null ? null : user.getAvatarHash());
        member.setAdmin(room.isManaged() && room.getOwner().ownsNumber(number));
        member.setListening(true);
        member.setTalking(true);
        member.setState(CallState.CONFERENCE_ACTIVE);
        member.setRoomId(room.getId());
        member.setEnteredTimestamp(new Date());
        room.members.put(member.getId(), member);
        room.legs.put(member.getId(), leg);
        changed(room, member);
        return member;
    }

    /** Puts the call of a member into the room, as its admin or not. */
    public static void enter(Call call, Room room, boolean admin) {
        call.setState(CallState.CONFERENCE_ACTIVE);
        call.setConferenceRoomId(room.getId());
        call.setConferenceAdmin(admin);
    }

    /** Tells the owner's clients about a change of the member. */
    public void changed(Room room, ConferenceCall member) {
        pbx.events(room.getOwner(), UciConferenceCallEvents.class).receiveConferenceCallState(copy(member));
    }

    /** @return a copy of the member with its duration up to now */
    public static ConferenceCall copy(ConferenceCall member) {
        ConferenceCall copy = Values.copy(member, ConferenceCall.class);
        copy.setDuration((System.currentTimeMillis() - member.getEnteredTimestamp().getTime()) / 1000);
        return copy;
    }

    /** Removes the member from the room and ends its call; a room without members closes. */
    public void remove(Room room, String memberId) {
        ConferenceCall member = room.members.remove(memberId);
        Call leg = room.legs.remove(memberId);
        if (leg != null) {
            pbx.getCalls().hangup(leg);
        }
        if (member != null) {
            member.setState(CallState.HANGUP);
            changed(room, member);
        }
        if (room.members.isEmpty()) {
            rooms.remove(room.getId());
        }
    }

    /**
     * The owner leaves the room and the others stay: the owner's own members go, and the owner's calls that connect
     * other members end for the owner, who hands their other parties over to the room.
     */
    public void leave(Room room) {
        CallSwitch calls = pbx.getCalls();
        for (ConferenceCall member : room.getMembers()) {
            Call leg = room.legs.get(member.getId());
            if (room.getOwner().ownsNumber(member.getNumber())) {
                remove(room, member.getId());
            } else if (leg != null && calls.getUser(leg) == room.getOwner()) {
                Call peer = calls.getPeer(leg);
                calls.leave(leg, ForwardType.TRANSFER);
                room.legs.put(member.getId(), peer);
            }
        }
    }
}
