/*
 * Declares the version-30 remote request contract for the call list. It covers reading a filtered,
 * ordered slice of entries and the redial list, deleting entries one at a time or in bulk, and
 * placing a callback from one entry on a phone. The same service string appears in both the
 * UciService and RpcInterface annotations, so a rename must change both.
 */
package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.CallList;
import de.bravaria.integration.uci.java.v30.types.CallListEntry;
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;

import java.util.Date;
import java.util.List;

@UciService("ucp.v30.requests.callList")
@RpcInterface("ucp.v30.requests.callList")
@RpcValueTranslation(version = 30)
public interface UciCallListRequests {

    /**
     * offset and limit are primitive ints, so they always carry a value, while the Date, enum and
     * filter arguments are references.
     */
    CallList getCallList(Date from, Date to, CallListEntryDirection callListEntryDirection,
            CallListEntryResult callListEntryResult, String filter, CallListEntryProperties callListEntryProperties,
            OrderDirection orderDirection, int offset, int limit) throws UciException;

    List<CallListEntry> getRedialList() throws UciException;

    void deleteCallListEntry(String entryId) throws UciException;

    void deleteCallListEntries(List<String> entryIds) throws UciException;

    String placeCallbackCallWithPhone(String entryId, String phoneId, String callId) throws UciException;

}
