// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.model;

import de.bravaria.integration.uci.java.v30.messages.events.UciFaxEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciFaxListEvents;
import de.bravaria.integration.uci.java.v30.types.Fax;
import de.bravaria.integration.uci.java.v30.types.FaxListEntry;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryFolder;
import de.bravaria.integration.uci.java.v30.values.FaxState;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * The faxes the users send, and the documents behind the fax list entries they leave. A fax goes from WAITING over
 * PROCEEDING and SENDING, page by page, to SENT, one step each {@link #STEP} milliseconds; each state goes to the
 * sender's clients as UciFaxEvents of both API versions. A sent fax is in the sender's fax list (folder SENT) and, if
 * a user of the stand-in owns the number, in that user's (folder NEW, with a newFaxListEntry event).
 */
public class Faxes {

    /** Milliseconds between two states of a fax being sent. */
    public static final long STEP = 1000;

    private static final Pattern PDF_PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    /** A sent document: its bytes and the extension of its file name. */
    private static class Document {
        final byte[] data;
        final String extension;

        Document(byte[] data, String extension) {
            this.data = data;
            this.extension = extension;
        }
    }

    private final Pbx pbx;
    private final Map<User, Map<String, Fax>> faxes = new HashMap<User, Map<String, Fax>>();
    private final Map<String, Document> documents = new ConcurrentHashMap<String, Document>();

    public Faxes(Pbx pbx) {
        this.pbx = pbx;
    }

    /**
     * Starts sending a fax of the user. The document's bytes are read at once (the file is the RPC layer's).
     *
     * @param faxId the id of the fax, or empty for a new one
     * @param document the document, or null: then the fax ends at once in state NOFILE
     * @param cover the cover page, or null; it adds a page
     * @return a copy of the fax
     * @throws IllegalArgumentException if a fax of the user with this id is being sent
     */
    public synchronized Fax send(User user, String number, String faxId, File document, File cover)
            throws IOException {
        String id = StringUtils.isEmpty(faxId) ? pbx.nextId("fax") : faxId;
        if (getIds(user).contains(id)) {
            throw new IllegalArgumentException("The fax " + id + " is being sent.");
        }
        Fax fax = new Fax();
        fax.setId(id);
        fax.setCalledNumber(number);
        fax.setTimestamp(new Date());
        fax.setState(document == null ? FaxState.NOFILE : FaxState.WAITING);
        faxes(user).put(id, fax);
        if (document != null) {
            String name = document.getName();
            Document sent = new Document(Files.readAllBytes(document.toPath()),
                    name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            fax.setTotalPages(pages(sent.data) + (cover == null ? 0 : 1));
            next(user, fax, sent);
        }
        fire(user, fax);
        return Values.copy(fax, Fax.class);
    }

    private static int pages(byte[] document) {
        Matcher matcher = PDF_PAGE.matcher(new String(document, StandardCharsets.ISO_8859_1));
        int pages = 0;
        while (matcher.find()) {
            pages++;
        }
        return Math.max(pages, 1);
    }

    private void next(final User user, final Fax fax, final Document document) {
        pbx.schedule(new Runnable() {
            @Override
            public void run() {
                step(user, fax, document);
            }
        }, STEP);
    }

    private synchronized void step(User user, Fax fax, Document document) {
        if (fax.getState() == FaxState.WAITING) {
            fax.setState(FaxState.PROCEEDING);
        } else if (fax.getState() == FaxState.PROCEEDING) {
            fax.setState(FaxState.SENDING);
        } else if (fax.getSentPages() < fax.getTotalPages()) {
            fax.setSentPages(fax.getSentPages() + 1);
        } else {
            fax.setState(FaxState.SENT);
            deliver(user, fax, document);
        }
        fire(user, fax);
        if (fax.getState() != FaxState.SENT) {
            next(user, fax, document);
        }
    }

    private void deliver(User sender, Fax fax, Document document) {
        String senderNumber = sender.getCallerNumber();
        User recipient = pbx.getUserOfNumber(fax.getCalledNumber());
        add(sender, senderNumber, fax.getCalledNumber(),
                recipient == null ? fax.getCalledNumber() : recipient.getName(), FaxListEntryFolder.SENT, document);
        if (recipient != null) {
            FaxListEntry entry = add(recipient, senderNumber, fax.getCalledNumber(), sender.getName(),
                    FaxListEntryFolder.NEW, document);
            pbx.events(recipient, UciFaxListEvents.class).newFaxListEntry(entry);
            pbx.events(recipient, de.bravaria.integration.uci.java.v22.messages.events.UciFaxListEvents.class)
                    .newFaxListEntry(Values.copy(entry,
                            de.bravaria.integration.uci.java.v22.types.FaxListEntry.class));
        }
    }

    /** Adds an entry to the user's fax list; returns a copy of it. */
    private FaxListEntry add(User user, String callerNumber, String calledNumber, String description,
            FaxListEntryFolder folder, Document document) {
        FaxListEntry entry = new FaxListEntry();
        entry.setId(pbx.nextId("fx"));
        entry.setCallerNumber(callerNumber);
        entry.setCalledNumber(calledNumber);
        entry.setCallDescription(description);
        entry.setFolder(folder);
        entry.setReceptionTime(new Date());
        documents.put(entry.getId(), document);
        synchronized (user) {
            user.getFaxList().add(0, entry);
        }
        return Values.copy(entry, FaxListEntry.class);
    }

    private void fire(User user, Fax fax) {
        pbx.events(user, UciFaxEvents.class).receiveFaxState(Values.copy(fax, Fax.class));
        pbx.events(user, de.bravaria.integration.uci.java.v22.messages.events.UciFaxEvents.class)
                .receiveFaxState(Values.copy(fax, de.bravaria.integration.uci.java.v22.types.Fax.class));
    }

    private Map<String, Fax> faxes(User user) {
        Map<String, Fax> own = faxes.get(user);
        if (own == null) {
            own = new LinkedHashMap<String, Fax>();
            faxes.put(user, own);
        }
        return own;
    }

    /** @return the ids of the user's faxes that are being sent */
    public synchronized List<String> getIds(User user) {
        List<String> ids = new ArrayList<String>();
        for (Fax fax : faxes(user).values()) {
            if (fax.getState() != FaxState.SENT && fax.getState() != FaxState.NOFILE) {
                ids.add(fax.getId());
            }
        }
        return ids;
    }

    /** @return a copy of the user's fax with the id, being sent or ended, or null */
    public synchronized Fax get(User user, String faxId) {
        return Values.copy(faxes(user).get(faxId), Fax.class);
    }

    /**
     * @return a new temporary file with the document behind the fax list entry: the document sent, byte for byte, or
     *         for the entries of the data file the resource {@code files.fax}
     */
    public File getFile(String entryId) throws IOException {
        Document document = documents.get(entryId);
        if (document == null) {
            return pbx.copyResource(pbx.getSetting("files.fax", null));
        }
        File file = File.createTempFile("pbx-" + entryId + "-", document.extension);
        file.deleteOnExit();
        Files.write(file.toPath(), document.data);
        return file;
    }
}
