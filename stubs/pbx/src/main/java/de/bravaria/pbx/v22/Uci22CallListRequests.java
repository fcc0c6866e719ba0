// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v22;

import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v22.messages.requests.UciCallListRequests;
import de.bravaria.integration.uci.java.v22.types.CallList;
import de.bravaria.integration.uci.java.v22.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v22.values.CallListEntryProperties;
import de.bravaria.integration.uci.java.v22.values.CallListEntryResult;
import de.bravaria.integration.uci.java.v22.values.OrderDirection;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.Values;
import de.bravaria.pbx.v30.Uci30CallListRequests;

import java.util.Date;
import java.util.List;

/**
 * The call list requests of UCI 2.2: those of UCI 3.0 ({@link Uci30CallListRequests}) on the same call list, their
 * values and errors converted to UCI 2.2.
 */
public class Uci22CallListRequests implements UciCallListRequests {

    private final Uci30CallListRequests v30;

    public Uci22CallListRequests(Pbx pbx) {
        this.v30 = new Uci30CallListRequests(pbx);
    }

    @Override
    public CallList getCallList(Date startDate, Date endDate, CallListEntryDirection direction,
            CallListEntryResult result, String filter, CallListEntryProperties properties,
            OrderDirection orderDirection, int offset, int limit) {
        return Values.copy(v30.getCallList(startDate, endDate,
                Values.constant(direction, de.bravaria.integration.uci.java.v30.values.CallListEntryDirection.class),
                Values.constant(result, de.bravaria.integration.uci.java.v30.values.CallListEntryResult.class),
                filter,
                Values.constant(properties, de.bravaria.integration.uci.java.v30.values.CallListEntryProperties.class),
                Values.constant(orderDirection, de.bravaria.integration.uci.java.v30.values.OrderDirection.class),
                offset, limit), CallList.class);
    }

    @Override
    public void deleteCallListEntry(String callListEntryId) throws UciException {
        try {
            v30.deleteCallListEntry(callListEntryId);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public void deleteCallListEntries(List<String> callListEntryIds) throws UciException {
        try {
            v30.deleteCallListEntries(callListEntryIds);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }
}
