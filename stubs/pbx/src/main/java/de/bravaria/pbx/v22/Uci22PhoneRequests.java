// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v22;

import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v22.messages.requests.UciPhoneRequests;
import de.bravaria.integration.uci.java.v22.types.PhoneNumber;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.UserSettings;
import de.bravaria.pbx.v30.Uci30PhoneRequests;

import java.util.List;

/**
 * The phone requests of UCI 2.2: those of UCI 3.0 ({@link Uci30PhoneRequests}) on the same phones and numbers, their
 * values and errors converted to UCI 2.2.
 */
public class Uci22PhoneRequests implements UciPhoneRequests {

    private final Uci30PhoneRequests v30;

    public Uci22PhoneRequests(Pbx pbx) {
        this.v30 = new Uci30PhoneRequests(pbx);
    }

    @Override
    public List<String> getPhoneIds() {
        return v30.getPhoneIds();
    }

    @Override
    public String getPrimaryPhoneId() {
        return v30.getPrimaryPhoneId();
    }

    @Override
    public void setPrimaryPhoneId(String phoneId) throws UciException {
        try {
            v30.setPrimaryPhoneId(phoneId);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public String getDisplayNumberId() {
        return v30.getDisplayNumberId();
    }

    @Override
    public void setDisplayNumberId(String displayNumberId) throws UciException {
        try {
            v30.setDisplayNumberId(displayNumberId);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public List<PhoneNumber> getAvailableDisplayNumbers() {
        return UserSettings.copies(v30.getAvailableDisplayNumbers(), PhoneNumber.class);
    }

    @Override
    public boolean getCallWaitingIndication() {
        return v30.getCallWaitingIndication();
    }

    @Override
    public void setCallWaitingIndication(boolean enabled) {
        v30.setCallWaitingIndication(enabled);
    }
}
