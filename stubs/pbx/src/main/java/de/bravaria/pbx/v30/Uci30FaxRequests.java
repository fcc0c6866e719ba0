// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v30;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciFaxRequests;
import de.bravaria.integration.uci.java.v30.types.Fax;
import de.bravaria.pbx.model.Faxes;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.session.Session;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The fax requests of UCI 3.0 on the stand-in's {@link Faxes}. The document and cover page come in through the RPC
 * file upload; the fax's states go out as UciFaxEvents.
 */
public class Uci30FaxRequests implements UciFaxRequests {

    private final Faxes faxes;

    public Uci30FaxRequests(Pbx pbx) {
        this.faxes = pbx.getModel(Faxes.class);
    }

    @Override
    public List<String> getFaxIds() {
        return faxes.getIds(Session.current().getUser());
    }

    @Override
    public Fax getFaxState(String faxId) throws UciException {
        Fax fax = faxes.get(Session.current().getUser(), faxId);
        if (fax == null) {
            throw new UciIllegalArgumentException("There is no fax with id " + faxId);
        }
        return fax;
    }

    @Override
    public String sendFax(String number, String faxId, File faxFile, File coverFile) throws UciException {
        if (StringUtils.isEmpty(number)) {
            throw new UciIllegalArgumentException("A fax needs a number to send it to.");
        }
        try {
            return faxes.send(Session.current().getUser(), number, faxId, faxFile, coverFile).getId();
        } catch (IllegalArgumentException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        } catch (IOException e) {
            throw new UciIllegalArgumentException("The fax document cannot be read: " + e.getMessage());
        }
    }

    @Override
    public void sendFaxAsync(String number, String faxId, File faxFile, File coverFile) throws UciException {
        sendFax(number, faxId, faxFile, coverFile);
    }
}
