// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v22;

import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v22.messages.requests.UciFaxListRequests;
import de.bravaria.integration.uci.java.v22.types.FaxList;
import de.bravaria.integration.uci.java.v22.values.FaxListEntryFolder;
import de.bravaria.integration.uci.java.v22.values.FaxListEntryProperties;
import de.bravaria.integration.uci.java.v22.values.OrderDirection;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.Values;
import de.bravaria.pbx.v30.Uci30FaxListRequests;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * The fax list requests of UCI 2.2: those of UCI 3.0 ({@link Uci30FaxListRequests}) on the same fax list and
 * documents, their values and errors converted to UCI 2.2.
 */
public class Uci22FaxListRequests implements UciFaxListRequests {

    private final Uci30FaxListRequests v30;

    public Uci22FaxListRequests(Pbx pbx) {
        this.v30 = new Uci30FaxListRequests(pbx);
    }

    private static de.bravaria.integration.uci.java.v30.values.FaxListEntryFolder folder(FaxListEntryFolder folder) {
        return Values.constant(folder, de.bravaria.integration.uci.java.v30.values.FaxListEntryFolder.class);
    }

    @Override
    public FaxList getFaxList(Date startDate, Date endDate, FaxListEntryFolder folder, String filter,
            FaxListEntryProperties properties, OrderDirection orderDirection, int offset, int limit) {
        return Values.copy(v30.getFaxList(startDate, endDate, folder(folder), filter,
                Values.constant(properties, de.bravaria.integration.uci.java.v30.values.FaxListEntryProperties.class),
                Values.constant(orderDirection, de.bravaria.integration.uci.java.v30.values.OrderDirection.class),
                offset, limit), FaxList.class);
    }

    @Override
    public String getFaxFileUrl(String faxId) throws UciException {
        try {
            return v30.getFaxFileUrl(faxId);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public File getFaxFile(String faxId) throws UciException {
        try {
            return v30.getFaxFile(faxId);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public void deleteFaxListEntry(String faxListEntryId) throws UciException {
        try {
            v30.deleteFaxListEntry(faxListEntryId);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public void deleteFaxListEntries(List<String> faxListEntryIds) throws UciException {
        try {
            v30.deleteFaxListEntries(faxListEntryIds);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public void moveFaxListEntry(String faxListEntryId, FaxListEntryFolder folder) throws UciException {
        try {
            v30.moveFaxListEntry(faxListEntryId, folder(folder));
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public void moveFaxListEntries(List<String> faxListEntryIds, FaxListEntryFolder folder) throws UciException {
        try {
            v30.moveFaxListEntries(faxListEntryIds, folder(folder));
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }
}
