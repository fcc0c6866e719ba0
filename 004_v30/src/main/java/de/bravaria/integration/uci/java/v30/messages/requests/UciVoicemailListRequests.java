/*
 * Declares the version-30 remote request contract for voicemail. It covers reading a date-bounded,
 * ordered slice of one mailbox's entries in one folder, and deleting or moving entries one at a
 * time or in bulk. It also fetches a message as a URL string or a File, lists mailboxes, and calls
 * a mailbox or a single message on a number or on a phone. Mailbox calls take a mailboxId, and
 * message calls take an entryId.
 */
package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.Mailbox;
import de.bravaria.integration.uci.java.v30.types.VoicemailList;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryFolder;
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryProperties;

import java.io.File;
import java.util.Date;
import java.util.List;

@UciService("ucp.v30.requests.voicemailList")
@RpcInterface("ucp.v30.requests.voicemailList")
@RpcValueTranslation(version = 30, automaticFileTransfer = true)
public interface UciVoicemailListRequests {

    /**
     * Besides the folder and properties, this list takes a mailboxId. As in the other lists,
     * offset and limit are primitive ints.
     */
    VoicemailList getVoicemailList(Date from, Date to, String mailboxId,
            VoicemailListEntryFolder voicemailListEntryFolder, VoicemailListEntryProperties voicemailListEntryProperties,
            OrderDirection orderDirection, int offset, int limit) throws UciException;

    void deleteVoicemailListEntry(String entryId) throws UciException;

    void deleteVoicemailListEntries(List<String> entryIds) throws UciException;

    void moveVoicemailListEntry(String entryId, VoicemailListEntryFolder voicemailListEntryFolder) throws UciException;

    void moveVoicemailListEntries(List<String> entryIds, VoicemailListEntryFolder voicemailListEntryFolder)
            throws UciException;

    String getVoicemailFileUrl(String entryId) throws UciException;

    File getVoicemailFile(String entryId) throws UciException;

    List<Mailbox> getMailboxes() throws UciException;

    /**
     * The four call methods form a two-by-two set: the target is a mailbox or an entry, and the
     * delivery is to a dialled number or to a phoneId.
     */
    void callMailboxWithNumber(String mailboxId, String number) throws UciException;

    void callMailboxWithPhone(String mailboxId, String phoneId) throws UciException;

    void callVoicemailWithNumber(String entryId, String number) throws UciException;

    void callVoicemailWithPhone(String entryId, String phoneId) throws UciException;

}
