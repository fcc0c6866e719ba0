/*
 * Declares the call list request service 'ucp.v22.requests.callList': one query method returning a
 * CallList and two delete methods. Every method declares UciException, so catching it also covers
 * the UciIllegalAccessException and UciIllegalArgumentException subclasses.
 */
package de.bravaria.integration.uci.java.v22.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.types.CallList;
import de.bravaria.integration.uci.java.v22.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v22.values.CallListEntryProperties;
import de.bravaria.integration.uci.java.v22.values.CallListEntryResult;
import de.bravaria.integration.uci.java.v22.values.OrderDirection;

import java.util.Date;
import java.util.List;

@UciService("ucp.v22.requests.callList")
@RpcInterface("ucp.v22.requests.callList")
@RpcValueTranslation(version = 22)
public interface UciCallListRequests {

  /**
   * The nine parameters must be passed in this order. offset and limit are primitive ints and
   * cannot be null, while the Java signature itself allows null for the seven object parameters.
   */
  CallList getCallList(
          Date startDate
          , Date endDate
          , CallListEntryDirection direction
          , CallListEntryResult result
          , String filter
          , CallListEntryProperties properties
          , OrderDirection orderDirection
          , int offset
          , int limit)
          throws UciException;

  void deleteCallListEntry(String callListEntryId) throws UciException;

  /**
   * Batch form of deleteCallListEntry that takes a List of entry ids instead of a single id.
   */
  void deleteCallListEntries(List<String> callListEntryIds) throws UciException;
}
