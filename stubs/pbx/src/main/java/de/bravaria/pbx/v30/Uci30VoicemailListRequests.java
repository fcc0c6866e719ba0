// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v30;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciVoicemailListRequests;
import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.types.Mailbox;
import de.bravaria.integration.uci.java.v30.types.VoicemailList;
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry;
import de.bravaria.integration.uci.java.v30.values.CallState;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryFolder;
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryProperties;
import de.bravaria.pbx.model.ListQuery;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.User;
import de.bravaria.pbx.model.UserSettings;
import de.bravaria.pbx.model.Values;
import de.bravaria.pbx.session.Session;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The voicemail list requests of UCI 3.0 on the user's mailboxes and voicemail list. The recording of every entry is
 * the resource {@code files.voicemail}; it goes out through the RPC file download, and its URL is the file: URL of a
 * copy. Calls to a mailbox or a voicemail go through the call switch to the mailbox's id, in state VOICEMAIL_MAIN
 * once answered.
 */
public class Uci30VoicemailListRequests implements UciVoicemailListRequests {

    private final Pbx pbx;

    public Uci30VoicemailListRequests(Pbx pbx) {
        this.pbx = pbx;
    }

    private static User user() {
        return Session.current().getUser();
    }

    @Override
    public VoicemailList getVoicemailList(Date from, Date to, String mailboxId,
            VoicemailListEntryFolder voicemailListEntryFolder, VoicemailListEntryProperties voicemailListEntryProperties,
            OrderDirection orderDirection, int offset, int limit) {
        User user = user();
        Date[] span = ListQuery.span(from, to);
        List<VoicemailListEntry> matching = new ArrayList<VoicemailListEntry>();
        synchronized (user) {
            for (VoicemailListEntry entry : user.getVoicemailList()) {
                if (ListQuery.within(entry.getStartTime(), span)
                        && (StringUtils.isEmpty(mailboxId) || mailboxId.equals(entry.getMailboxId()))
                        && (voicemailListEntryFolder == null || voicemailListEntryFolder == entry.getFolder())) {
                    matching.add(Values.copy(entry, VoicemailListEntry.class));
                }
            }
        }
        VoicemailListEntryProperties order = voicemailListEntryProperties != null ? voicemailListEntryProperties
                : VoicemailListEntryProperties.startTime;
        OrderDirection direction = orderDirection != null ? orderDirection : order.getDefaultOrderDirection();
        VoicemailList voicemailList = new VoicemailList();
        voicemailList.setStartAfter(span[0]);
        voicemailList.setStartBefore(span[1]);
        voicemailList.setMailboxRestriction(StringUtils.defaultString(mailboxId));
        voicemailList.setFolderRestriction(voicemailListEntryFolder);
        voicemailList.setOrderProperty(order);
        voicemailList.setOrderDirection(direction);
        voicemailList.setCountOffset(offset);
        voicemailList.setCountLimit(limit);
        voicemailList.setTotalCount(matching.size());
        voicemailList.setEntries(ListQuery.page(matching, order.name(), direction == OrderDirection.ASCENDING, offset,
                limit));
        return voicemailList;
    }

    /** @return the user's entry with the id; call it while holding the user's lock */
    private static VoicemailListEntry entry(User user, String entryId) throws UciIllegalArgumentException {
        for (VoicemailListEntry entry : user.getVoicemailList()) {
            if (entry.getId().equals(entryId)) {
                return entry;
            }
        }
        throw new UciIllegalArgumentException("There is no voicemail list entry with id " + entryId);
    }

    @Override
    public void deleteVoicemailListEntry(String entryId) throws UciException {
        deleteVoicemailListEntries(Collections.singletonList(entryId));
    }

    @Override
    public void deleteVoicemailListEntries(List<String> entryIds) throws UciException {
        User user = user();
        synchronized (user) {
            List<VoicemailListEntry> entries = new ArrayList<VoicemailListEntry>();
            for (String entryId : entryIds) {
                entries.add(entry(user, entryId));
            }
            user.getVoicemailList().removeAll(entries);
        }
    }

    @Override
    public void moveVoicemailListEntry(String entryId, VoicemailListEntryFolder voicemailListEntryFolder)
            throws UciException {
        moveVoicemailListEntries(Collections.singletonList(entryId), voicemailListEntryFolder);
    }

    @Override
    public void moveVoicemailListEntries(List<String> entryIds, VoicemailListEntryFolder voicemailListEntryFolder)
            throws UciException {
        if (voicemailListEntryFolder == null) {
            throw new UciIllegalArgumentException("No folder to move the entries to.");
        }
        User user = user();
        synchronized (user) {
            List<VoicemailListEntry> entries = new ArrayList<VoicemailListEntry>();
            for (String entryId : entryIds) {
                entries.add(entry(user, entryId));
            }
            for (VoicemailListEntry entry : entries) {
                entry.setFolder(voicemailListEntryFolder);
            }
        }
    }

    @Override
    public String getVoicemailFileUrl(String entryId) throws UciException {
        return getVoicemailFile(entryId).toURI().toString();
    }

    @Override
    public File getVoicemailFile(String entryId) throws UciException {
        User user = user();
        synchronized (user) {
            entry(user, entryId);
        }
        try {
            return pbx.copyResource(pbx.getSetting("files.voicemail", null));
        } catch (IOException e) {
            throw new UciIllegalArgumentException("The recording of entry " + entryId + " cannot be read.", e);
        }
    }

    @Override
    public List<Mailbox> getMailboxes() {
        User user = user();
        synchronized (user) {
            return UserSettings.copies(user.getMailboxes(), Mailbox.class);
        }
    }

    @Override
    public void callMailboxWithNumber(String mailboxId, String number) throws UciException {
        callMailbox(user(), mailboxId, number);
    }

    @Override
    public void callMailboxWithPhone(String mailboxId, String phoneId) throws UciException {
        User user = user();
        callMailbox(user, mailboxId, phoneNumber(user, phoneId));
    }

    @Override
    public void callVoicemailWithNumber(String entryId, String number) throws UciException {
        callVoicemail(user(), entryId, number);
    }

    @Override
    public void callVoicemailWithPhone(String entryId, String phoneId) throws UciException {
        User user = user();
        callVoicemail(user, entryId, phoneNumber(user, phoneId));
    }

    /** @return the number calls with the phone come from: the user's display number */
    private static String phoneNumber(User user, String phoneId) throws UciIllegalArgumentException {
        Uci30CallRequests.phone(user, phoneId);
        return user.getCallerNumber();
    }

    private void callMailbox(User user, String mailboxId, String number) throws UciException {
        String name;
        synchronized (user) {
            Mailbox mailbox = UserSettings.mailbox(user, mailboxId);
            name = mailbox == null ? null : mailbox.getName();
        }
        if (name == null) {
            throw new UciIllegalArgumentException("There is no mailbox with id " + mailboxId);
        }
        call(user, number, mailboxId, "Mailbox " + name);
    }

    private void callVoicemail(User user, String entryId, String number) throws UciException {
        VoicemailListEntry entry;
        synchronized (user) {
            entry = Values.copy(entry(user, entryId), VoicemailListEntry.class);
        }
        call(user, number, entry.getMailboxId(), "Voicemail from " + entry.getCallDescription());
    }

    private void call(User user, String number, String mailboxId, String name) throws UciException {
        if (StringUtils.isEmpty(number)) {
            throw new UciIllegalArgumentException("A call needs a number to call from.");
        }
        Call call = new Call();
        call.setCallerNumber(number);
        call.setCalledNumber(mailboxId);
        call.setCalledName(name);
        pbx.getCalls().place(user, call, CallState.VOICEMAIL_MAIN);
    }
}
