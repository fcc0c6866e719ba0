// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v30;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallListRequests;
import de.bravaria.integration.uci.java.v30.types.CallList;
import de.bravaria.integration.uci.java.v30.types.CallListEntry;
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult;
import de.bravaria.integration.uci.java.v30.values.GroupRestriction;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;
import de.bravaria.pbx.model.ListQuery;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.User;
import de.bravaria.pbx.model.Values;
import de.bravaria.pbx.session.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The call list requests of UCI 3.0 on the user's call list, to which the call switch adds every ended call. A
 * callback calls the other party of the entry: the called number of an outbound call, the caller of an inbound one.
 */
public class Uci30CallListRequests implements UciCallListRequests {

    private final Pbx pbx;

    public Uci30CallListRequests(Pbx pbx) {
        this.pbx = pbx;
    }

    private static User user() {
        return Session.current().getUser();
    }

    @Override
    public CallList getCallList(Date from, Date to, CallListEntryDirection callListEntryDirection,
            CallListEntryResult callListEntryResult, String filter, CallListEntryProperties callListEntryProperties,
            OrderDirection orderDirection, int offset, int limit) {
        User user = user();
        Date[] span = ListQuery.span(from, to);
        List<CallListEntry> matching = new ArrayList<CallListEntry>();
        synchronized (user) {
            for (CallListEntry entry : user.getCallList()) {
                if (ListQuery.within(entry.getStartTime(), span)
                        && (callListEntryDirection == null || callListEntryDirection == CallListEntryDirection.BOTH
                                || callListEntryDirection == entry.getDirection())
                        && (callListEntryResult == null || callListEntryResult == CallListEntryResult.BOTH
                                || callListEntryResult == entry.getResult())
                        && ListQuery.inGroup(entry.getGroupId(), filter)) {
                    matching.add(Values.copy(entry, CallListEntry.class));
                }
            }
        }
        CallListEntryProperties order = callListEntryProperties != null ? callListEntryProperties
                : CallListEntryProperties.startTime;
        OrderDirection direction = orderDirection != null ? orderDirection : order.getDefaultOrderDirection();
        CallList callList = new CallList();
        callList.setStartAfter(span[0]);
        callList.setStartBefore(span[1]);
        callList.setDirectionRestriction(callListEntryDirection);
        callList.setResultRestriction(callListEntryResult);
        callList.setGroupRestriction(StringUtils.defaultString(filter));
        callList.setOrderProperty(order);
        callList.setOrderDirection(direction);
        callList.setCountOffset(offset);
        callList.setCountLimit(limit);
        callList.setTotalCount(matching.size());
        callList.setEntries(ListQuery.page(matching, order.name(), direction == OrderDirection.ASCENDING, offset,
                limit));
        return callList;
    }

    @Override
    public List<CallListEntry> getRedialList() {
        return getCallList(null, null, CallListEntryDirection.OUTBOUND, null, GroupRestriction.NON_GROUP, null, null,
                0, 0).getEntries();
    }

    @Override
    public void deleteCallListEntry(String entryId) throws UciException {
        deleteCallListEntries(Collections.singletonList(entryId));
    }

    @Override
    public void deleteCallListEntries(List<String> entryIds) throws UciException {
        User user = user();
        synchronized (user) {
            List<CallListEntry> entries = new ArrayList<CallListEntry>();
            for (String entryId : entryIds) {
                entries.add(entry(user, entryId));
            }
            user.getCallList().removeAll(entries);
        }
    }

    /** @return the user's entry with the id; call it while holding the user's lock */
    private static CallListEntry entry(User user, String entryId) throws UciIllegalArgumentException {
        for (CallListEntry entry : user.getCallList()) {
            if (entry.getId().equals(entryId)) {
                return entry;
            }
        }
        throw new UciIllegalArgumentException("There is no call list entry with id " + entryId);
    }

    @Override
    public String placeCallbackCallWithPhone(String entryId, String phoneId, String callId) throws UciException {
        User user = user();
        Uci30CallRequests.phone(user, phoneId);
        String number;
        synchronized (user) {
            CallListEntry entry = entry(user, entryId);
            number = entry.getDirection() == CallListEntryDirection.OUTBOUND ? entry.getCalledNumber()
                    : entry.getCallerNumber();
        }
        if (!StringUtils.isEmpty(callId) && pbx.getCalls().find(user, callId) != null) {
            throw new UciIllegalArgumentException("There already is a call with id " + callId);
        }
        return pbx.getCalls().place(user, user.getCallerNumber(), number, callId).getId();
    }
}
