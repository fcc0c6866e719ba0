// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v30;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciFaxListRequests;
import de.bravaria.integration.uci.java.v30.types.FaxList;
import de.bravaria.integration.uci.java.v30.types.FaxListEntry;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryFolder;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;
import de.bravaria.pbx.model.Faxes;
import de.bravaria.pbx.model.ListQuery;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.User;
import de.bravaria.pbx.model.Values;
import de.bravaria.pbx.session.Session;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The fax list requests of UCI 3.0 on the user's fax list. A fax file is the document that was sent (see
 * {@link Faxes}), for the entries of the data file the resource {@code files.fax}; it goes out through the RPC file
 * download, and its URL is the file: URL of a copy.
 */
public class Uci30FaxListRequests implements UciFaxListRequests {

    private final Faxes faxes;

    public Uci30FaxListRequests(Pbx pbx) {
        this.faxes = pbx.getModel(Faxes.class);
    }

    private static User user() {
        return Session.current().getUser();
    }

    @Override
    public FaxList getFaxList(Date from, Date to, FaxListEntryFolder faxListEntryFolder, String filter,
            FaxListEntryProperties faxListEntryProperties, OrderDirection orderDirection, int offset, int limit) {
        User user = user();
        Date[] span = ListQuery.span(from, to);
        List<FaxListEntry> matching = new ArrayList<FaxListEntry>();
        synchronized (user) {
            for (FaxListEntry entry : user.getFaxList()) {
                if (ListQuery.within(entry.getReceptionTime(), span)
                        && (faxListEntryFolder == null || faxListEntryFolder == entry.getFolder())
                        && ListQuery.inGroup(entry.getGroupId(), filter)) {
                    matching.add(Values.copy(entry, FaxListEntry.class));
                }
            }
        }
        FaxListEntryProperties order = faxListEntryProperties != null ? faxListEntryProperties
                : FaxListEntryProperties.receptionTime;
        OrderDirection direction = orderDirection != null ? orderDirection : order.getDefaultOrderDirection();
        FaxList faxList = new FaxList();
        faxList.setReceivedAfter(span[0]);
        faxList.setReceivedBefore(span[1]);
        faxList.setFolderRestriction(faxListEntryFolder);
        faxList.setGroupRestriction(StringUtils.defaultString(filter));
        faxList.setOrderProperty(order);
        faxList.setOrderDirection(direction);
        faxList.setCountOffset(offset);
        faxList.setCountLimit(limit);
        faxList.setTotalCount(matching.size());
        faxList.setEntries(ListQuery.page(matching, order.name(), direction == OrderDirection.ASCENDING, offset,
                limit));
        return faxList;
    }

    /** @return the user's entry with the id; call it while holding the user's lock */
    private static FaxListEntry entry(User user, String entryId) throws UciIllegalArgumentException {
        for (FaxListEntry entry : user.getFaxList()) {
            if (entry.getId().equals(entryId)) {
                return entry;
            }
        }
        throw new UciIllegalArgumentException("There is no fax list entry with id " + entryId);
    }

    @Override
    public String getFaxFileUrl(String entryId) throws UciException {
        return getFaxFile(entryId).toURI().toString();
    }

    @Override
    public File getFaxFile(String entryId) throws UciException {
        User user = user();
        synchronized (user) {
            entry(user, entryId);
        }
        try {
            return faxes.getFile(entryId);
        } catch (IOException e) {
            throw new UciIllegalArgumentException("The fax file of entry " + entryId + " cannot be read.", e);
        }
    }

    @Override
    public void deleteFaxListEntry(String entryId) throws UciException {
        deleteFaxListEntries(Collections.singletonList(entryId));
    }

    @Override
    public void deleteFaxListEntries(List<String> entryIds) throws UciException {
        User user = user();
        synchronized (user) {
            List<FaxListEntry> entries = new ArrayList<FaxListEntry>();
            for (String entryId : entryIds) {
                entries.add(entry(user, entryId));
            }
            user.getFaxList().removeAll(entries);
        }
    }

    @Override
    public void moveFaxListEntry(String entryId, FaxListEntryFolder faxListEntryFolder) throws UciException {
        moveFaxListEntries(Collections.singletonList(entryId), faxListEntryFolder);
    }

    @Override
    public void moveFaxListEntries(List<String> entryIds, FaxListEntryFolder faxListEntryFolder)
            throws UciException {
        if (faxListEntryFolder == null) {
            throw new UciIllegalArgumentException("No folder to move the entries to.");
        }
        User user = user();
        synchronized (user) {
            List<FaxListEntry> entries = new ArrayList<FaxListEntry>();
            for (String entryId : entryIds) {
                entries.add(entry(user, entryId));
            }
            for (FaxListEntry entry : entries) {
                entry.setFolder(faxListEntryFolder);
            }
        }
    }
}
