// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v22;

import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v22.messages.requests.UciVoicemailListRequests;
import de.bravaria.integration.uci.java.v22.types.Mailbox;
import de.bravaria.integration.uci.java.v22.types.VoicemailList;
import de.bravaria.integration.uci.java.v22.values.OrderDirection;
import de.bravaria.integration.uci.java.v22.values.VoicemailListEntryFolder;
import de.bravaria.integration.uci.java.v22.values.VoicemailListEntryProperties;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.UserSettings;
import de.bravaria.pbx.model.Values;
import de.bravaria.pbx.v30.Uci30VoicemailListRequests;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * The voicemail list requests of UCI 2.2: those of UCI 3.0 ({@link Uci30VoicemailListRequests}) on the same
 * mailboxes and voicemails, their values and errors converted to UCI 2.2. The filter of the list is a mailbox id.
 */
public class Uci22VoicemailListRequests implements UciVoicemailListRequests {

    private final Uci30VoicemailListRequests v30;

    public Uci22VoicemailListRequests(Pbx pbx) {
        this.v30 = new Uci30VoicemailListRequests(pbx);
    }

    private static de.bravaria.integration.uci.java.v30.values.VoicemailListEntryFolder folder(
            VoicemailListEntryFolder folder) {
        return Values.constant(folder, de.bravaria.integration.uci.java.v30.values.VoicemailListEntryFolder.class);
    }

    @Override
    public VoicemailList getVoicemailList(Date startDate, Date endDate, String filter, VoicemailListEntryFolder folder,
            VoicemailListEntryProperties properties, OrderDirection orderDirection, int offset, int limit) {
        return Values.copy(v30.getVoicemailList(startDate, endDate, filter, folder(folder),
                Values.constant(properties,
                        de.bravaria.integration.uci.java.v30.values.VoicemailListEntryProperties.class),
                Values.constant(orderDirection, de.bravaria.integration.uci.java.v30.values.OrderDirection.class),
                offset, limit), VoicemailList.class);
    }

    @Override
    public void deleteVoicemailListEntry(String voicemailListEntryId) throws UciException {
        try {
            v30.deleteVoicemailListEntry(voicemailListEntryId);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public void deleteVoicemailListEntries(List<String> voicemailListEntryIds) throws UciException {
        try {
            v30.deleteVoicemailListEntries(voicemailListEntryIds);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public void moveVoicemailListEntry(String voicemailListEntryId, VoicemailListEntryFolder folder)
            throws UciException {
        try {
            v30.moveVoicemailListEntry(voicemailListEntryId, folder(folder));
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public void moveVoicemailListEntries(List<String> voicemailListEntryIds, VoicemailListEntryFolder folder)
            throws UciException {
        try {
            v30.moveVoicemailListEntries(voicemailListEntryIds, folder(folder));
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public String getVoicemailFileUrl(String voicemailId) throws UciException {
        try {
            return v30.getVoicemailFileUrl(voicemailId);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public File getVoicemailFile(String voicemailId) throws UciException {
        try {
            return v30.getVoicemailFile(voicemailId);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public List<Mailbox> getMailboxes() {
        return UserSettings.copies(v30.getMailboxes(), Mailbox.class);
    }

    @Override
    public void callMailboxWithNumber(String mailboxId, String number) throws UciException {
        try {
            v30.callMailboxWithNumber(mailboxId, number);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public void callMailboxWithPhone(String mailboxId, String phoneId) throws UciException {
        try {
            v30.callMailboxWithPhone(mailboxId, phoneId);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public void callVoicemailWithNumber(String voicemailId, String number) throws UciException {
        try {
            v30.callVoicemailWithNumber(voicemailId, number);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public void callVoicemailWithPhone(String voicemailId, String phoneId) throws UciException {
        try {
            v30.callVoicemailWithPhone(voicemailId, phoneId);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }
}
