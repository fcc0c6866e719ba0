// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v22;

import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v22.messages.requests.UciCallRequests;
import de.bravaria.integration.uci.java.v22.types.Call;
import de.bravaria.pbx.model.CallSwitch;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.v30.Uci30CallRequests;

import java.util.List;

/**
 * The call requests of UCI 2.2: those of UCI 3.0 ({@link Uci30CallRequests}) on the same calls, their values and
 * errors converted to UCI 2.2. The caller comes first, the sourceId is the id the client wants for the call (a new
 * one if it is empty).
 */
public class Uci22CallRequests implements UciCallRequests {

    private final Uci30CallRequests v30;

    public Uci22CallRequests(Pbx pbx) {
        this.v30 = new Uci30CallRequests(pbx);
    }

    @Override
    public List<String> getCallIds() {
        return v30.getCallIds();
    }

    @Override
    public Call getCallState(String callId) throws UciException {
        try {
            return CallSwitch.toV22(v30.getCallState(callId));
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public String placeCallWithPhone(String callerPhoneId, String calleePhoneId, String sourceId)
            throws UciException {
        try {
            return v30.placeCallWithPhone(calleePhoneId, callerPhoneId, sourceId);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public String placeCallWithNumber(String callerNumber, String calleeNumber, String sourceId)
            throws UciException {
        try {
            return v30.placeCallWithNumber(calleeNumber, callerNumber, sourceId);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public void hangupCall(String callId) throws UciException {
        try {
            v30.hangupCall(callId);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }
}
