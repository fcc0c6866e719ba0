/*
 * Declares the version-30 remote request contract for the fax list. It covers reading a filtered,
 * ordered slice of entries from one folder, fetching an entry's document as a URL string or as a
 * File, and deleting or moving entries one at a time or in bulk. The annotation enables
 * automaticFileTransfer. Each interface in this package that has a java.io.File in a signature
 * sets that flag, and those without one do not.
 */
package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.FaxList;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryFolder;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;

import java.io.File;
import java.util.Date;
import java.util.List;

@UciService("ucp.v30.requests.faxList")
@RpcInterface("ucp.v30.requests.faxList")
@RpcValueTranslation(version = 30, automaticFileTransfer = true)
public interface UciFaxListRequests {

    /**
     * As in the call list, offset and limit are primitive ints, and the folder argument is a
     * FaxListEntryFolder value.
     */
    FaxList getFaxList(Date from, Date to, FaxListEntryFolder faxListEntryFolder, String filter,
                              FaxListEntryProperties faxListEntryProperties, OrderDirection orderDirection, int offset,
                              int limit) throws UciException;

    String getFaxFileUrl(String entryId) throws UciException;

    File getFaxFile(String entryId) throws UciException;

    void deleteFaxListEntry(String entryId) throws UciException;

    void deleteFaxListEntries(List<String> entryIds) throws UciException;

    void moveFaxListEntry(String entryId, FaxListEntryFolder faxListEntryFolder) throws UciException;

    void moveFaxListEntries(List<String> entryIds, FaxListEntryFolder faxListEntryFolder) throws UciException;

}
