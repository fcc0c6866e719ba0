// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v30;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v30.messages.events.UciCcbsCallEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciCcbsCallRequests;
import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.types.CcbsCall;
import de.bravaria.integration.uci.java.v30.values.CcbsAccountState;
import de.bravaria.integration.uci.java.v30.values.CcbsCallState;
import de.bravaria.pbx.model.CallSwitch;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.User;
import de.bravaria.pbx.model.UserSettings;
import de.bravaria.pbx.model.Values;
import de.bravaria.pbx.session.Session;

import java.util.Date;
import java.util.List;

/**
 * The CCBS (completion of calls on busy subscriber) requests of UCI 3.0 on the user's CCBS calls. {@link #ccbs}
 * switches a CCBS call between ACTIVE and AVAILABLE, or starts one for a live call; the account state follows the
 * calls: ACTIVE while one is ACTIVE, else AVAILABLE while one is AVAILABLE, else INACTIVE.
 */
public class Uci30CcbsCallRequests implements UciCcbsCallRequests {

    private final Pbx pbx;
    private final CallSwitch calls;

    public Uci30CcbsCallRequests(Pbx pbx) {
        this.pbx = pbx;
        this.calls = pbx.getCalls();
    }

    private static User user() {
        return Session.current().getUser();
    }

    /** @return the user's CCBS call with the id, or null; call it while holding the user's lock */
    private static CcbsCall find(User user, String ccbsId) {
        for (CcbsCall ccbsCall : user.getCcbsCalls()) {
            if (ccbsCall.getId().equals(ccbsId)) {
                return ccbsCall;
            }
        }
        return null;
    }

    @Override
    public void removeAvailableCcbs(String ccbsId) throws UciException {
        User user = user();
        CcbsCall removed;
        synchronized (user) {
            removed = find(user, ccbsId);
            if (removed == null || removed.getCcbsCallState() != CcbsCallState.AVAILABLE) {
                throw new UciIllegalArgumentException("There is no available CCBS call with id " + ccbsId);
            }
            user.getCcbsCalls().remove(removed);
            removed.setCcbsCallState(CcbsCallState.INACTIVE);
        }
        changed(user, removed);
    }

    @Override
    public boolean ccbs(String callId) throws UciException {
        User user = user();
        Call call;
        synchronized (calls) {
            call = Values.copy(calls.find(user, callId), Call.class);
        }
        CcbsCall ccbsCall;
        synchronized (user) {
            ccbsCall = find(user, callId);
            if (ccbsCall != null) {
                ccbsCall.setCcbsCallState(ccbsCall.getCcbsCallState() == CcbsCallState.ACTIVE
                        ? CcbsCallState.AVAILABLE : CcbsCallState.ACTIVE);
            } else if (call != null) {
                ccbsCall = new CcbsCall();
                ccbsCall.setId(pbx.nextId("ccbs"));
                ccbsCall.setCcbsCallState(CcbsCallState.ACTIVE);
                ccbsCall.setTimestamp(new Date());
                ccbsCall.setCallerNumber(call.getCallerNumber());
                ccbsCall.setCallerName(call.getCallerName());
                ccbsCall.setCalledNumber(call.getCalledNumber());
                ccbsCall.setCalledName(call.getCalledName());
                ccbsCall.setGroupId(call.getGroupId());
                ccbsCall.setCaller(call.isCaller());
                user.getCcbsCalls().add(ccbsCall);
            } else {
                throw new UciIllegalArgumentException("There is no call or CCBS call with id " + callId);
            }
            ccbsCall = Values.copy(ccbsCall, CcbsCall.class);
        }
        changed(user, ccbsCall);
        return ccbsCall.getCcbsCallState() == CcbsCallState.ACTIVE;
    }

    /** Fires the CCBS call's state and, if it changes, the account state that follows from the user's CCBS calls. */
    private void changed(User user, CcbsCall ccbsCall) {
        pbx.events(user, UciCcbsCallEvents.class).receiveCcbsCallState(ccbsCall);
        CcbsAccountState state = CcbsAccountState.INACTIVE;
        synchronized (user) {
            for (CcbsCall other : user.getCcbsCalls()) {
                if (other.getCcbsCallState() == CcbsCallState.ACTIVE) {
                    state = CcbsAccountState.ACTIVE;
                } else if (other.getCcbsCallState() == CcbsCallState.AVAILABLE && state != CcbsAccountState.ACTIVE) {
                    state = CcbsAccountState.AVAILABLE;
                }
            }
            if (state == user.getCcbsAccountState()) {
                return;
            }
            user.setCcbsAccountState(state);
        }
        pbx.events(user, UciCcbsCallEvents.class).receiveCcbsAccountState(state);
    }

    @Override
    public CcbsAccountState getCcbsAccountState() {
        User user = user();
        synchronized (user) {
            return user.getCcbsAccountState() == null ? CcbsAccountState.INACTIVE : user.getCcbsAccountState();
        }
    }

    @Override
    public List<CcbsCall> getAllCcbsCalls() {
        User user = user();
        synchronized (user) {
            return UserSettings.copies(user.getCcbsCalls(), CcbsCall.class);
        }
    }
}
