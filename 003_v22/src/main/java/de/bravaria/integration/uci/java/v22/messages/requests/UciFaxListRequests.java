/*
 * Declares the fax list request service 'ucp.v22.requests.faxList' for querying, fetching,
 * deleting and moving entries by folder. This interface has a java.io.File return type, and its
 * RpcValueTranslation sets automaticFileTransfer = true.
 */
package de.bravaria.integration.uci.java.v22.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.types.FaxList;
import de.bravaria.integration.uci.java.v22.values.FaxListEntryFolder;
import de.bravaria.integration.uci.java.v22.values.FaxListEntryProperties;
import de.bravaria.integration.uci.java.v22.values.OrderDirection;

import java.io.File;
import java.util.Date;
import java.util.List;

@UciService("ucp.v22.requests.faxList")
@RpcInterface("ucp.v22.requests.faxList")
@RpcValueTranslation(version = 22, automaticFileTransfer = true)
public interface UciFaxListRequests {

  /**
   * Unlike getVoicemailList, folder comes before filter here, so callers porting between the two
   * must swap those arguments. offset and limit are primitive ints.
   */
  FaxList getFaxList(
          Date startDate,
          Date endDate,
          FaxListEntryFolder folder,
          String filter,
          FaxListEntryProperties properties,
          OrderDirection orderDirection,
          int offset,
          int limit)
          throws UciException;

  /**
   * Returns the file location as a String, while getFaxFile below returns a java.io.File for the
   * same fax id.
   */
  String getFaxFileUrl(String faxId)
      throws UciException;

  File getFaxFile(String faxId)
      throws UciException;

  void deleteFaxListEntry(String faxListEntryId)
      throws UciException;

  /**
   * Batch form of deleteFaxListEntry that takes a List of ids.
   */
  void deleteFaxListEntries(List<String> faxListEntryIds)
      throws UciException;

  void moveFaxListEntry(String faxListEntryId, FaxListEntryFolder folder)
      throws UciException;

  /**
   * Batch form of moveFaxListEntry; all listed ids get the one folder argument.
   */
  void moveFaxListEntries(List<String> faxListEntryIds, FaxListEntryFolder folder)
      throws UciException;
}
