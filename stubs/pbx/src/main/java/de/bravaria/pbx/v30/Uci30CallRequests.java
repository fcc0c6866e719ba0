// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v30;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v30.messages.events.UciCallEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests;
import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.types.Image;
import de.bravaria.integration.uci.java.v30.types.Mailbox;
import de.bravaria.integration.uci.java.v30.types.MessageWaitingIndicationInfo;
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry;
import de.bravaria.integration.uci.java.v30.values.CallState;
import de.bravaria.integration.uci.java.v30.values.ForwardType;
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryFolder;
import de.bravaria.pbx.model.CallSwitch;
import de.bravaria.pbx.model.Conferences;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.User;
import de.bravaria.pbx.model.Values;
import de.bravaria.pbx.session.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The call requests of UCI 3.0 on the stand-in's {@link CallSwitch}. Held calls are PARKED, consultation calls are
 * in CONSULT once answered; a call transferred to a mailbox stays with the user as VOICEMAIL_LINKED until it is
 * grabbed back or hung up.
 */
public class Uci30CallRequests implements UciCallRequests {

    private static final Log log = LogFactory.getLog(Uci30CallRequests.class);

    private final Pbx pbx;
    private final CallSwitch calls;

    /** The parked calls, by orbit. */
    private final Map<String, Call> orbits = new HashMap<String, Call>();

    public Uci30CallRequests(Pbx pbx) {
        this.pbx = pbx;
        this.calls = pbx.getCalls();
    }

    private static User user() {
        return Session.current().getUser();
    }

    /** @return the user's live call with the id; call it while holding the switch's lock */
    static Call call(CallSwitch calls, String callId) throws UciIllegalArgumentException {
        Call call = calls.find(user(), callId);
        if (call == null) {
            throw new UciIllegalArgumentException("There is no call with id " + callId);
        }
        return call;
    }

    /** @return the phone id, or the user's primary phone for an empty one */
    static String phone(User user, String phoneId) throws UciIllegalArgumentException {
        if (StringUtils.isEmpty(phoneId)) {
            return user.getPrimaryPhoneId();
        }
        if (!user.getPhones().contains(phoneId)) {
            throw new UciIllegalArgumentException("There is no phone with id " + phoneId);
        }
        return phoneId;
    }

    private Call place(User user, String callerNumber, String number, String callId, CallState answerState,
            String reference) throws UciIllegalArgumentException {
        if (StringUtils.isEmpty(number) || StringUtils.isEmpty(callerNumber)) {
            throw new UciIllegalArgumentException("A call needs a number to call and a number to call from.");
        }
        if (!StringUtils.isEmpty(callId) && calls.find(user, callId) != null) {
            throw new UciIllegalArgumentException("There already is a call with id " + callId);
        }
        Call call = new Call();
        call.setId(callId);
        call.setCallerNumber(callerNumber);
        call.setCalledNumber(number);
        call.setConsultationCall(reference != null);
        call.setReferenceOfConsultation(reference);
        return calls.place(user, call, answerState);
    }

    @Override
    public List<String> getCallIds() {
        List<String> ids = new ArrayList<String>();
        for (Call call : calls.getCalls(user())) {
            ids.add(call.getId());
        }
        return ids;
    }

    @Override
    public Call getCallState(String callId) throws UciException {
        synchronized (calls) {
            return Values.copy(call(calls, callId), Call.class);
        }
    }

    @Override
    public String placeCallWithPhone(String number, String phoneId, String callId) throws UciException {
        User user = user();
        phone(user, phoneId);
        return place(user, user.getCallerNumber(), number, callId, CallState.CONNECTED, null).getId();
    }

    @Override
    public String placeCallWithNumber(String number, String sourceNumber, String callId) throws UciException {
        return place(user(), sourceNumber, number, callId, CallState.CONNECTED, null).getId();
    }

    @Override
    public void hangupCall(String callId) throws UciException {
        synchronized (calls) {
            calls.hangup(call(calls, callId));
        }
    }

    private void setState(String callId, CallState state) throws UciException {
        synchronized (calls) {
            Call call = call(calls, callId);
            call.setState(state);
            calls.changed(call);
        }
    }

    @Override
    public void hold(String callId) throws UciException {
        setState(callId, CallState.PARKED);
    }

    @Override
    public void resume(String callId, String phoneId) throws UciException {
        phone(user(), phoneId);
        setState(callId, CallState.CONNECTED);
    }

    @Override
    public void conference(List<String> callIds, String phoneId) throws UciException {
        phone(user(), phoneId);
        if (callIds.isEmpty()) {
            throw new UciIllegalArgumentException("No calls given for the conference.");
        }
        synchronized (calls) {
            List<Call> members = new ArrayList<Call>();
            for (String callId : callIds) {
                members.add(call(calls, callId));
            }
            conference(members);
        }
    }

    private void conference(List<Call> members) {
        Conferences conferences = pbx.getModel(Conferences.class);
        Conferences.Room room = conferences.open(user(), null, false);
        for (Call call : members) {
            Call peer = calls.getPeer(call);
            for (Call member : peer == null ? new Call[] { call } : new Call[] { call, peer }) {
                Conferences.enter(member, room, member == call);
                calls.changed(member);
            }
            conferences.add(room, CallSwitch.otherParty(call), call);
        }
    }

    @Override
    public void forward(String callId, String target) throws UciException {
        redirect(callId, target, ForwardType.BLINDTRANSFER);
    }

    @Override
    public void transfer(String callId, String target) throws UciException {
        synchronized (calls) {
            Call other = calls.find(user(), target);
            if (other != null) {
                calls.transfer(call(calls, callId), other);
            } else {
                redirect(callId, target, ForwardType.TRANSFER);
            }
        }
    }

    /** Hands the other party of the call over to the target number and ends the call for the user. */
    private void redirect(String callId, String target, ForwardType forwardType) throws UciException {
        if (StringUtils.isEmpty(target)) {
            throw new UciIllegalArgumentException("No target number given.");
        }
        User user = user();
        synchronized (calls) {
            Call call = call(calls, callId);
            Call peer = calls.getPeer(call);
            calls.leave(call, forwardType);
            if (peer != null) {
                User targetUser = pbx.getUserOfNumber(target);
                CallSwitch.setOtherParty(peer, target, targetUser == null ? null : targetUser.getName());
                peer.setForwardType(forwardType);
                peer.setForwarderCallerIdNumber(user.getMainNumber());
                peer.setForwarderCallerIdName(user.getName());
                calls.changed(peer);
            }
        }
    }

    @Override
    public void switchPhone(String callId) throws UciException {
        synchronized (calls) {
            calls.changed(call(calls, callId));
        }
    }

    @Override
    public void monitor(String callId) throws UciException {
        synchronized (calls) {
            Call call = call(calls, callId);
            call.setRecorder(true);
            call.setRecorded(true);
            call.setRecordOwner(true);
            calls.changed(call);
            Call peer = calls.getPeer(call);
            if (peer != null) {
                peer.setRecorded(true);
                calls.changed(peer);
            }
        }
    }

    @Override
    public void parkAndOrbit(String callId, String orbitId, String phoneId) throws UciException {
        if (StringUtils.isEmpty(orbitId)) {
            throw new UciIllegalArgumentException("No orbit given.");
        }
        User user = user();
        phone(user, phoneId);
        synchronized (calls) {
            if (!StringUtils.isEmpty(callId)) {
                Call call = call(calls, callId);
                orbits.put(orbitId, call);
                call.setState(CallState.PARKED);
                calls.changed(call);
            } else {
                Call call = orbits.remove(orbitId);
                if (call == null || calls.getUser(call) != user) {
                    throw new UciIllegalArgumentException("No call of yours is parked in orbit " + orbitId);
                }
                call.setState(CallState.CONNECTED);
                calls.changed(call);
            }
        }
    }

    @Override
    public void callVoicemailBox(String phoneId) throws UciException {
        User user = user();
        phone(user, phoneId);
        if (user.getMailboxes().isEmpty()) {
            throw new UciIllegalArgumentException("You have no mailbox.");
        }
        place(user, user.getCallerNumber(), user.getMailboxes().get(0).getId(), null, CallState.VOICEMAIL_MAIN, null);
    }

    @Override
    public void grabVoicemailBoxCallerWithPhone(String callId, String phoneId) throws UciException {
        phone(user(), phoneId);
        synchronized (calls) {
            if (call(calls, callId).getState() != CallState.VOICEMAIL_LINKED) {
                throw new UciIllegalArgumentException("Call " + callId + " is not with a mailbox.");
            }
            setState(callId, CallState.CONNECTED);
        }
    }

    @Override
    public void transferToVoicemailBox(String callId, String mailboxId) throws UciException {
        if (mailbox(mailboxId) == null) {
            throw new UciIllegalArgumentException("There is no mailbox with id " + mailboxId);
        }
        setState(callId, CallState.VOICEMAIL_LINKED);
    }

    private Mailbox mailbox(String mailboxId) {
        for (User user : pbx.getUsers()) {
            synchronized (user) {
                for (Mailbox mailbox : user.getMailboxes()) {
                    if (mailbox.getId().equals(mailboxId)) {
                        return mailbox;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void getCurrentMessageWaitingState() {
        User user = user();
        List<MessageWaitingIndicationInfo> infos = new ArrayList<MessageWaitingIndicationInfo>();
        synchronized (user) {
            for (Mailbox mailbox : user.getMailboxes()) {
                MessageWaitingIndicationInfo info = new MessageWaitingIndicationInfo();
                info.setVoiceMailBoxId(mailbox.getId());
                info.setVoiceMailBoxName(mailbox.getName());
                for (VoicemailListEntry entry : user.getVoicemailList()) {
                    if (mailbox.getId().equals(entry.getMailboxId())
                            && entry.getFolder() == VoicemailListEntryFolder.INBOX) {
                        info.setNewMessagesCount(info.getNewMessagesCount() + 1);
                    }
                }
                infos.add(info);
            }
        }
        for (MessageWaitingIndicationInfo info : infos) {
            pbx.events(user, UciCallEvents.class).newMessageWaitingIndicationEvent(info);
        }
    }

    @Override
    public void playDtmf(String callId, String digits) throws UciException {
        if (StringUtils.isEmpty(digits)) {
            throw new UciIllegalArgumentException("No digits given.");
        }
        synchronized (calls) {
            Call call = call(calls, callId);
            if (digits.equals(call.getDoorlineDtmfCode())) {
                log.info("playDtmf: The door of call " + callId + " opens.");
            }
        }
    }

    @Override
    public Image getImageOfHash(String hash) throws UciException {
        Image image = pbx.getImage(hash);
        if (image == null) {
            throw new UciIllegalArgumentException("There is no image with hash " + hash);
        }
        return image;
    }

    @Override
    public String placeConsultationCallWithPhone(String callId, String number, String phoneId,
            String consultationCallId) throws UciException {
        User user = user();
        phone(user, phoneId);
        synchronized (calls) {
            Call call = call(calls, callId);
            Call consultation = place(user, user.getCallerNumber(), number, consultationCallId, CallState.CONSULT,
                    callId);
            call.setState(CallState.PARKED);
            calls.changed(call);
            return consultation.getId();
        }
    }

    /** @return the consulted call and the consultation call, from the id of either */
    private Call[] consultation(String callId) throws UciException {
        Call call = call(calls, callId);
        if (call.isConsultationCall()) {
            return new Call[] { call(calls, call.getReferenceOfConsultation()), call };
        }
        for (Call other : calls.getCalls(user())) {
            if (callId.equals(other.getReferenceOfConsultation())) {
                return new Call[] { call, other };
            }
        }
        throw new UciIllegalArgumentException("Call " + callId + " has no consultation call.");
    }

    @Override
    public void transferConsultationCall(String callId) throws UciException {
        synchronized (calls) {
            Call[] pair = consultation(callId);
            calls.transfer(pair[1], pair[0]);
        }
    }

    @Override
    public void transferToConferenceConsultationCall(String callId) throws UciException {
        synchronized (calls) {
            Call[] pair = consultation(callId);
            pair[1].setConsultationCall(false);
            conference(Arrays.asList(pair));
        }
    }
}
