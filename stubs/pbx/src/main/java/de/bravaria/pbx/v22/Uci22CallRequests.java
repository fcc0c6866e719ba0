// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v22;

import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v22.messages.requests.UciCallRequests;
import de.bravaria.integration.uci.java.v22.types.Call;
import de.bravaria.pbx.model.CallSwitch;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.User;
import de.bravaria.pbx.session.Session;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The call requests of UCI 2.2 on the stand-in's {@link CallSwitch}: the caller comes first, the sourceId is the id
 * the client wants for the call (a new one if it is empty).
 */
public class Uci22CallRequests implements UciCallRequests {

    private final CallSwitch calls;

    public Uci22CallRequests(Pbx pbx) {
        this.calls = pbx.getCalls();
    }

    private de.bravaria.integration.uci.java.v30.types.Call call(User user, String callId)
            throws UciIllegalArgumentException {
        de.bravaria.integration.uci.java.v30.types.Call call = calls.find(user, callId);
        if (call == null) {
            throw new UciIllegalArgumentException("There is no call with id " + callId);
        }
        return call;
    }

    private String place(User user, String callerNumber, String number, String callId) throws UciException {
        if (StringUtils.isEmpty(number) || StringUtils.isEmpty(callerNumber)) {
            throw new UciIllegalArgumentException("A call needs a number to call and a number to call from.");
        }
        if (!StringUtils.isEmpty(callId) && calls.find(user, callId) != null) {
            throw new UciIllegalArgumentException("There already is a call with id " + callId);
        }
        return calls.place(user, callerNumber, number, callId).getId();
    }

    @Override
    public List<String> getCallIds() {
        List<String> ids = new ArrayList<String>();
        for (de.bravaria.integration.uci.java.v30.types.Call call : calls.getCalls(Session.current().getUser())) {
            ids.add(call.getId());
        }
        return ids;
    }

    @Override
    public Call getCallState(String callId) throws UciException {
        synchronized (calls) {
            return CallSwitch.toV22(call(Session.current().getUser(), callId));
        }
    }

    @Override
    public String placeCallWithPhone(String callerPhoneId, String calleePhoneId, String sourceId)
            throws UciException {
        User user = Session.current().getUser();
        if (!StringUtils.isEmpty(callerPhoneId) && !user.getPhones().contains(callerPhoneId)) {
            throw new UciIllegalArgumentException("There is no phone with id " + callerPhoneId);
        }
        return place(user, StringUtils.defaultIfEmpty(user.getDisplayNumberId(), user.getMainNumber()),
                calleePhoneId, sourceId);
    }

    @Override
    public String placeCallWithNumber(String callerNumber, String calleeNumber, String sourceId)
            throws UciException {
        return place(Session.current().getUser(), callerNumber, calleeNumber, sourceId);
    }

    @Override
    public void hangupCall(String callId) throws UciException {
        synchronized (calls) {
            calls.hangup(call(Session.current().getUser(), callId));
        }
    }
}
