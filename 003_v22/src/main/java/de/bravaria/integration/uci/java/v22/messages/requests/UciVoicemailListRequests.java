/*
 * Declares the voicemail list request service 'ucp.v22.requests.voicemailList' with
 * automaticFileTransfer = true, since one method returns a java.io.File. It covers listing,
 * deleting and moving entries, fetching recordings, listing mailboxes, and calling a mailbox or
 * voicemail either at a number or on a phone.
 */
package de.bravaria.integration.uci.java.v22.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.types.Mailbox;
import de.bravaria.integration.uci.java.v22.types.VoicemailList;
import de.bravaria.integration.uci.java.v22.values.OrderDirection;
import de.bravaria.integration.uci.java.v22.values.VoicemailListEntryFolder;
import de.bravaria.integration.uci.java.v22.values.VoicemailListEntryProperties;

import java.io.File;
import java.util.Date;
import java.util.List;

@UciService("ucp.v22.requests.voicemailList")
@RpcInterface("ucp.v22.requests.voicemailList")
@RpcValueTranslation(version = 22, automaticFileTransfer = true)
public interface UciVoicemailListRequests {

  /**
   * Unlike getFaxList, filter comes before folder here, so arguments must not be copied across in
   * the same order. offset and limit are primitive ints.
   */
  VoicemailList getVoicemailList(
          Date startDate
          , Date endDate
          , String filter
          , VoicemailListEntryFolder folder
          , VoicemailListEntryProperties properties
          , OrderDirection orderDirection
          , int offset
          , int limit)
          throws UciException;

  void deleteVoicemailListEntry(String voicemailListEntryId)
      throws UciException;

  /**
   * Batch form of deleteVoicemailListEntry taking a List of ids.
   */
  void deleteVoicemailListEntries(List<String> voicemailListEntryIds)
      throws UciException;

  void moveVoicemailListEntry(String voicemailListEntryId, VoicemailListEntryFolder folder)
      throws UciException;

  /**
   * Batch form of moveVoicemailListEntry; every listed id gets the same folder.
   */
  void moveVoicemailListEntries(List<String> voicemailListEntryIds, VoicemailListEntryFolder folder)
      throws UciException;

  /**
   * Returns a String location, while getVoicemailFile below returns a java.io.File for the same
   * voicemail id.
   */
  String getVoicemailFileUrl(String voicemailId)
      throws UciException;

  File getVoicemailFile(String voicemailId)
      throws UciException;

  /**
   * Returns Mailbox objects whose ids the two callMailbox methods take as their first argument.
   */
  List<Mailbox> getMailboxes()
      throws UciException;

  /**
   * Pair with callMailboxWithPhone: both take a mailbox id, but this one takes a number string as
   * the second argument and the other takes a phone id.
   */
  void callMailboxWithNumber(String mailboxId, String number)
      throws UciException;

  void callMailboxWithPhone(String mailboxId, String phoneId)
      throws UciException;

  /**
   * Pair with callVoicemailWithPhone: both take a voicemail id, but this one takes a number string
   * as the second argument and the other takes a phone id.
   */
  void callVoicemailWithNumber(String voicemailId, String number)
      throws UciException;

  void callVoicemailWithPhone(String voicemailId, String phoneId)
      throws UciException;
}
