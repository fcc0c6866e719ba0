// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v22;

import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v22.messages.requests.UciFaxRequests;
import de.bravaria.integration.uci.java.v22.types.Fax;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.Values;
import de.bravaria.pbx.v30.Uci30FaxRequests;

import java.io.File;
import java.util.List;

/**
 * The fax requests of UCI 2.2: those of UCI 3.0 ({@link Uci30FaxRequests}) on the same faxes, their values and errors
 * converted to UCI 2.2. The senderId of a fax is the id the client wants for it (a new one if it is empty).
 */
public class Uci22FaxRequests implements UciFaxRequests {

    private final Uci30FaxRequests v30;

    public Uci22FaxRequests(Pbx pbx) {
        this.v30 = new Uci30FaxRequests(pbx);
    }

    @Override
    public List<String> getFaxIds() {
        return v30.getFaxIds();
    }

    @Override
    public Fax getFaxState(String faxId) throws UciException {
        try {
            return Values.copy(v30.getFaxState(faxId), Fax.class);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public String sendFax(String senderId, String recipient, File document, File coverPage) throws UciException {
        try {
            return v30.sendFax(recipient, senderId, document, coverPage);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public void sendFaxAsync(String senderId, String recipient, File document, File coverPage) throws UciException {
        sendFax(senderId, recipient, document, coverPage);
    }
}
