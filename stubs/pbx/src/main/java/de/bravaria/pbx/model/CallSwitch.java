// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.model;

import de.bravaria.integration.uci.java.v30.messages.events.UciCallEvents;
import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.types.CallListEntry;
import de.bravaria.integration.uci.java.v30.types.MonitorListEntry;
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult;
import de.bravaria.integration.uci.java.v30.values.CallState;
import de.bravaria.integration.uci.java.v30.values.ForwardType;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The calls in progress of all users. A placed call rings back after {@link #RING_DELAY} and is answered after
 * {@link #ANSWER_DELAY}; if its number belongs to another user, that user gets the other end of the call. Every
 * change goes to the users' clients as UciCallEvents of both API versions, and an ended call goes to the call list.
 * <p>
 * The calls handed out are the live ones: change them only while holding this switch's lock, then call
 * {@link #changed(Call)}. Take this lock before a user's lock, never the other way.
 */
public class CallSwitch {

    /** Milliseconds from placing a call until it rings. */
    public static final long RING_DELAY = 300;

    /** Milliseconds from placing a call until it is answered. */
    public static final long ANSWER_DELAY = 1500;

    /** A call as one user sees it, and the call of the other party if that is a user of the stand-in too. */
    private static class Leg {
        final User user;
        final Call call;
        Leg peer;

        Leg(User user, Call call) {
            this.user = user;
            this.call = call;
        }
    }

    private final Pbx pbx;
    private final List<Leg> legs = new ArrayList<Leg>();

    CallSwitch(Pbx pbx) {
        this.pbx = pbx;
    }

    /** Places a call from the caller number to the number; see {@link #place(User, Call, CallState)}. */
    public Call place(User user, String callerNumber, String number, String callId) {
        Call call = new Call();
        call.setId(callId);
        call.setCallerNumber(callerNumber);
        call.setCalledNumber(number);
        return place(user, call, CallState.CONNECTED);
    }

    /**
     * Places a call of the user. The call names the called number, the caller number and, if wanted, its id and
     * further fields; the rest is filled in here.
     *
     * @param answerState the state of the call once it is answered (CONNECTED, CONSULT, VOICEMAIL_MAIN, ...)
     * @return a copy of the placed call, in state OUTGOING
     */
    public synchronized Call place(User user, Call call, final CallState answerState) {
        if (StringUtils.isEmpty(call.getId())) {
            call.setId(pbx.nextId("call"));
        }
        final User called = pbx.getUserOfNumber(call.getCalledNumber());
        call.setState(CallState.OUTGOING);
        call.setTimestamp(new Date());
        call.setCaller(true);
        call.setCallerName(user.getName());
        if (called != null && called != user) {
            call.setCalledName(called.getName());
            call.setAvatarHash(called.getAvatarHash());
            call.setInternalCall(true);
        }
        if (call.getCalledNumber().equals(pbx.getSetting("doorline.number", null))) {
            URL image = Pbx.class.getResource("/" + pbx.getSetting("doorline.image", ""));
            call.setCalledName("Doorline");
            call.setDoorlineCamUrl(image == null ? null : image.toString());
            call.setDoorlineDtmfCode(pbx.getSetting("doorline.dtmf", null));
            call.setDoorlineImageProviderId(1);
        }
        final Leg leg = new Leg(user, call);
        legs.add(leg);
        fire(leg);
        pbx.schedule(new Runnable() {
            @Override
            public void run() {
                ring(leg, called);
            }
        }, RING_DELAY);
        pbx.schedule(new Runnable() {
            @Override
            public void run() {
                answer(leg, answerState);
            }
        }, ANSWER_DELAY);
        return copy(call);
    }

    private synchronized void ring(Leg leg, User called) {
        if (!legs.contains(leg) || leg.call.getState() != CallState.OUTGOING) {
            return;
        }
        leg.call.setState(CallState.RINGBACK);
        fire(leg);
        if (called != null && called != leg.user) {
            Call call = new Call();
            call.setId(pbx.nextId("call"));
            call.setState(CallState.RINGING);
            call.setTimestamp(new Date());
            call.setCallerNumber(leg.call.getCallerNumber());
            call.setCallerName(leg.call.getCallerName());
            call.setCalledNumber(leg.call.getCalledNumber());
            call.setCalledName(called.getName());
            call.setAvatarHash(leg.user.getAvatarHash());
            call.setInternalCall(true);
            Leg peer = new Leg(called, call);
            peer.peer = leg;
            leg.peer = peer;
            legs.add(peer);
            fire(peer);
        }
    }

    private synchronized void answer(Leg leg, CallState answerState) {
        if (!legs.contains(leg) || leg.call.getState() != CallState.RINGBACK) {
            return;
        }
        connect(leg, answerState);
        if (leg.peer != null) {
            connect(leg.peer, CallState.CONNECTED);
        }
    }

    private void connect(Leg leg, CallState state) {
        leg.call.setState(state);
        leg.call.setConnectedTimestamp(new Date());
        fire(leg);
    }

    /** @return the live calls of the user */
    public synchronized List<Call> getCalls(User user) {
        List<Call> calls = new ArrayList<Call>();
        for (Leg leg : legs) {
            if (leg.user == user) {
                calls.add(leg.call);
            }
        }
        return calls;
    }

    /** @return the user's live call with the given id, or null */
    public synchronized Call find(User user, String callId) {
        for (Leg leg : legs) {
            if (leg.user == user && leg.call.getId().equals(callId)) {
                return leg.call;
            }
        }
        return null;
    }

    /** @return the live call of the other party, if that is a user of the stand-in, or null */
    public synchronized Call getPeer(Call call) {
        Leg leg = leg(call);
        return leg == null || leg.peer == null ? null : leg.peer.call;
    }

    /** @return the user whose call this is, or null if the call has ended */
    public synchronized User getUser(Call call) {
        Leg leg = leg(call);
        return leg == null ? null : leg.user;
    }

    /** Tells the clients of the call's user about a change of the call. */
    public synchronized void changed(Call call) {
        Leg leg = leg(call);
        if (leg != null) {
            fire(leg);
        }
    }

    /** Ends the call and the other party's call. */
    public synchronized void hangup(Call call) {
        Leg leg = leg(call);
        if (leg != null) {
            end(leg);
            if (leg.peer != null) {
                end(leg.peer);
            }
        }
    }

    /** Ends the call for its user only, as when it was forwarded; the other party's call goes on. */
    public synchronized void leave(Call call, ForwardType forwardType) {
        Leg leg = leg(call);
        if (leg != null) {
            leg.call.setForwardType(forwardType);
            if (leg.peer != null) {
                leg.peer.peer = null;
            }
            end(leg);
        }
    }

    /**
     * Connects the other parties of two calls of one user with each other and ends both calls for the user (the
     * attended transfer).
     */
    public synchronized void transfer(Call call, Call other) {
        Leg a = leg(call);
        Leg b = leg(other);
        if (a == null || b == null) {
            return;
        }
        Leg peerA = a.peer;
        Leg peerB = b.peer;
        leave(call, ForwardType.TRANSFER);
        leave(other, ForwardType.TRANSFER);
        transferred(peerA, peerB, b.call, a.user);
        transferred(peerB, peerA, a.call, a.user);
    }

    private void transferred(Leg peer, Leg newPeer, Call newOtherParty, User transferrer) {
        if (peer != null) {
            peer.peer = newPeer;
            boolean caller = newOtherParty.isCaller();
            setOtherParty(peer.call, caller ? newOtherParty.getCalledNumber() : newOtherParty.getCallerNumber(),
                    caller ? newOtherParty.getCalledName() : newOtherParty.getCallerName());
            peer.call.setForwardType(ForwardType.TRANSFER);
            peer.call.setForwarderCallerIdNumber(transferrer.getMainNumber());
            peer.call.setForwarderCallerIdName(transferrer.getName());
            fire(peer);
        }
    }

    /** @return the number of the other party of a call */
    public static String otherParty(Call call) {
        return call.isCaller() ? call.getCalledNumber() : call.getCallerNumber();
    }

    /** Sets number and name of the other party of a call. */
    public static void setOtherParty(Call call, String number, String name) {
        if (call.isCaller()) {
            call.setCalledNumber(number);
            call.setCalledName(name);
        } else {
            call.setCallerNumber(number);
            call.setCallerName(name);
        }
    }

    private void end(Leg leg) {
        legs.remove(leg);
        Call call = leg.call;
        Date now = new Date();
        call.setState(CallState.HANGUP);
        if (call.getConnectedTimestamp() != null) {
            call.setDuration((now.getTime() - call.getConnectedTimestamp().getTime()) / 1000);
        }
        fire(leg);

        CallListEntry entry = new CallListEntry();
        entry.setId(pbx.nextId("cl"));
        entry.setCallerNumber(call.getCallerNumber());
        entry.setCalledNumber(call.getCalledNumber());
        entry.setCallDescription(call.isCaller() ? call.getCalledName() : call.getCallerName());
        entry.setStartTime(call.getTimestamp());
        entry.setDuration((int) call.getDuration());
        entry.setDirection(call.isCaller() ? CallListEntryDirection.OUTBOUND : CallListEntryDirection.INBOUND);
        entry.setResult(call.getConnectedTimestamp() != null ? CallListEntryResult.ANSWERED
                : CallListEntryResult.MISSED);
        entry.setGroupId(call.getGroupId());
        synchronized (leg.user) {
            leg.user.getCallList().add(0, entry);
            if (call.isRecorded()) {
                MonitorListEntry recording = new MonitorListEntry();
                recording.setId(pbx.nextId("rec"));
                recording.setCallercallerid(call.getCallerNumber());
                recording.setCalledcallerid(call.getCalledNumber());
                recording.setCallbacknumber(otherParty(call));
                recording.setFile(pbx.getSetting("files.recording", null));
                recording.setMonitortimestart(call.getConnectedTimestamp());
                recording.setMonitortimeend(now);
                recording.setDuration(call.getDuration());
                leg.user.getMonitorList().add(0, recording);
            }
        }
    }

    private Leg leg(Call call) {
        for (Leg leg : legs) {
            if (leg.call == call) {
                return leg;
            }
        }
        return null;
    }

    private void fire(Leg leg) {
        pbx.events(leg.user, UciCallEvents.class).receiveCallState(copy(leg.call));
        pbx.events(leg.user, de.bravaria.integration.uci.java.v22.messages.events.UciCallEvents.class)
                .receiveCallState(toV22(leg.call));
        pbx.getModel(UserSettings.class).callsChanged(leg.user);
    }

    private static Call copy(Call call) {
        return Values.copy(call, Call.class);
    }

    /** @return the call as UCI 2.2 shows it: states without a 2.2 namesake become REQUESTED or CONNECTED */
    public static de.bravaria.integration.uci.java.v22.types.Call toV22(Call call) {
        de.bravaria.integration.uci.java.v22.types.Call v22 =
                Values.copy(call, de.bravaria.integration.uci.java.v22.types.Call.class);
        if (v22.getState() == null) {
            v22.setState(call.getState() == CallState.OUTGOING
                    ? de.bravaria.integration.uci.java.v22.values.CallState.REQUESTED
                    : de.bravaria.integration.uci.java.v22.values.CallState.CONNECTED);
        }
        return v22;
    }
}
