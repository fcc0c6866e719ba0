// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v30;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciMonitorListRequests;
import de.bravaria.integration.uci.java.v30.types.MonitorList;
import de.bravaria.integration.uci.java.v30.types.MonitorListEntry;
import de.bravaria.integration.uci.java.v30.values.MonitorListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;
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

/**
 * The monitor list (call recordings) requests of UCI 3.0 on the user's recordings. The files are those of the
 * stand-in's resources that the entries name; they go out as fresh copies.
 */
public class Uci30MonitorListRequests implements UciMonitorListRequests {

    private final Pbx pbx;

    public Uci30MonitorListRequests(Pbx pbx) {
        this.pbx = pbx;
    }

    private static User user() {
        return Session.current().getUser();
    }

    @Override
    public MonitorList getMonitorList(Date from, Date to, MonitorListEntryProperties orderProperty,
            OrderDirection orderDirection, int offset, int limit) {
        MonitorListEntryProperties property = orderProperty != null ? orderProperty
                : MonitorListEntryProperties.monitortimestart;
        OrderDirection direction = orderDirection != null ? orderDirection : property.getDefaultOrderDirection();
        Date[] span = ListQuery.span(from, to);
        List<MonitorListEntry> entries = new ArrayList<MonitorListEntry>();
        User user = user();
        synchronized (user) {
            for (MonitorListEntry entry : user.getMonitorList()) {
                if (ListQuery.within(entry.getMonitortimestart(), span)) {
                    entries.add(Values.copy(entry, MonitorListEntry.class));
                }
            }
        }
        MonitorList list = new MonitorList();
        list.setStartAfter(span[0]);
        list.setStartBefore(span[1]);
        list.setOrderProperty(property);
        list.setOrderDirection(direction);
        list.setCountOffset(offset);
        list.setCountLimit(limit);
        list.setTotalCount(entries.size());
        list.setEntries(ListQuery.page(entries, property.name(), direction == OrderDirection.ASCENDING, offset, limit));
        return list;
    }

    @Override
    public void deleteMonitorListEntry(String entryId) throws UciException {
        deleteMonitorListEntries(Collections.singletonList(entryId));
    }

    @Override
    public void deleteMonitorListEntries(List<String> entryIds) throws UciException {
        User user = user();
        synchronized (user) {
            List<MonitorListEntry> entries = new ArrayList<MonitorListEntry>();
            for (String entryId : entryIds) {
                entries.add(entry(user, entryId));
            }
            user.getMonitorList().removeAll(entries);
        }
    }

    /** @return the user's entry with the id; call it while holding the user's lock */
    private static MonitorListEntry entry(User user, String entryId) throws UciIllegalArgumentException {
        for (MonitorListEntry entry : user.getMonitorList()) {
            if (entry.getId().equals(entryId)) {
                return entry;
            }
        }
        throw new UciIllegalArgumentException("There is no recording with id " + entryId);
    }

    @Override
    public String getMonitorFileUrl(String entryId) throws UciException {
        return getMonitorFile(entryId).toURI().toString();
    }

    @Override
    public File getMonitorFile(String entryId) throws UciException {
        User user = user();
        String file;
        synchronized (user) {
            file = entry(user, entryId).getFile();
        }
        try {
            return pbx.copyResource(file);
        } catch (IOException e) {
            throw new UciIllegalArgumentException("The recording " + entryId + " has no file.", e);
        }
    }
}
