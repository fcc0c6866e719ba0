/*
 * Declares the version-30 remote request contract for the monitor list. It covers reading a
 * date-bounded, ordered slice, deleting entries one at a time or in bulk, and fetching an entry's
 * file as a URL string or as a File. Unlike the fax and voicemail lists, it takes no folder or
 * text filter argument.
 */
package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.MonitorList;
import de.bravaria.integration.uci.java.v30.values.MonitorListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;

import java.io.File;
import java.util.Date;
import java.util.List;

@UciService("ucp.v30.requests.monitorList")
@RpcInterface("ucp.v30.requests.monitorList")
@RpcValueTranslation(version = 30, automaticFileTransfer = true)
public interface UciMonitorListRequests {

    MonitorList getMonitorList(Date from, Date to, MonitorListEntryProperties monitorListEntryProperties,
            OrderDirection orderDirection, int offset, int limit) throws UciException;

    void deleteMonitorListEntry(String entryId) throws UciException;

    void deleteMonitorListEntries(List<String> entryIds) throws UciException;

    String getMonitorFileUrl(String entryId) throws UciException;

    File getMonitorFile(String entryId) throws UciException;

}
