/*
 * Keeps the state behind a voicemail screen and turns button actions into voicemail requests on
 * the UCI service. Filter, paging and sort fields feed doGetVoicemailList, which puts its result
 * into a table model. The row indices in selectedRows then pick the entries that the delete, move,
 * file, URL and call actions work on. Each action is exposed as an ActionListener that only calls
 * a private do method, and a failed request is printed rather than passed on.
 * setUciServiceRequests must run before list fetches and bulk actions reach the server, and it
 * also subscribes this object so that entries pushed by the service are added to the table.
 * Setters fire property change events under the PROPERTY_ names so bound views can follow.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.examples.uci30.swing.model.Config;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.events.UciVoicemailListEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciVoicemailListRequests;
import de.bravaria.integration.uci.java.v30.types.Mailbox;
import de.bravaria.integration.uci.java.v30.types.VoicemailList;
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryFolder;
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryProperties;
import de.bravaria.integration.uci.v30.client.UciServiceRequests;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.TableModel;

import org.apache.commons.lang.StringUtils;

/**
 * Handles the viewmodel and the corresponding events
 */
public class VoicemailListViewModel implements UciVoicemailListEvents {


    /**
     * Null until setUciServiceRequests runs; the list fetch and the bulk delete and move check for
     * that and then do nothing.
     */
    private UciVoicemailListRequests voicemailListRequests;

    /**
     * Receives every new mailbox list as well, so both view models offer the same mailboxes.
     */
    private CallViewModel callViewModel;

    /**
     * Asked for the phone at the moment of each phone call, so a change of phone applies to the
     * next call without updating this model.
     */
    private PhoneToUseProvider phoneToUseProvider;

    public VoicemailListViewModel(PhoneToUseProvider phoneToUseProvider,
            CallViewModel callViewModel) {
        // Runs after the field initializers but before the lines below, so the table model,
        // selectedRows and the listeners already exist while callViewModel is still null. With an
        // empty list, updateSelectedMailbox finds no match and sets the selection to null.
        setMailboxValues(Collections.emptyList());
        this.selectedMailbox = null;
        // Moves go to Old unless another folder is chosen; the destination has no empty choice.
        this.destinationFolder = VoicemailListEntryFolder.Old;
        // Seeds the number used by the with-number calls from configuration; if it is empty, those
        // calls do nothing until setOriginatingNumber supplies one.
        this.originatingNumber = Config.getValue("phoneNumber");
        this.changeSupport = new PropertyChangeSupport(this);
        this.phoneToUseProvider = phoneToUseProvider;
        this.callViewModel = callViewModel;
    }

    /**
     * Wires this model to a connected service by fetching the voicemail list endpoint and then
     * registering this object as the handler for voicemail list events. If getRequests throws, no
     * subscription is made and the exception goes to the caller.
     */
    public void setUciServiceRequests(UciServiceRequests uciServiceRequests)
            throws UciException {

        // Get the different UCI endpoints
        this.voicemailListRequests = uciServiceRequests
                .getRequests(UciVoicemailListRequests.class);

        // Subscribe to our events
        uciServiceRequests.subscribeEventsAsync(this,
                UciVoicemailListEvents.class);
    }

    /**
     * Called by the service for each pushed entry. The entry is appended without checking the
     * current filters, so it can show until the next fetch even if it falls outside them.
     */
    @Override
    public void newVoicemailListEntry(VoicemailListEntry voicemailListEntry) {

        voicemailListTableModel.addEntry(voicemailListEntry);

    }

    /**
     * Opens the stored URL in the system browser. A null or empty URL is ignored, and a malformed
     * URL or a failed launch is only printed.
     */
    private void doBrowseVoicemailFileUrl() {
        if (!StringUtils.isEmpty(this.voicemailFileUrl)) {
            Desktop desktop = Desktop.getDesktop();
            try {
                desktop.browse(new URL(this.voicemailFileUrl).toURI());
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Opens the downloaded file with the desktop's default application; nothing happens until
     * doGetVoicemailFile has stored a path.
     */
    private void doOpenVoicemailFile() {
        if (!StringUtils.isEmpty(this.voicemailFile)) {
            Desktop desktop = Desktop.getDesktop();
            try {
                desktop.open(new File(this.voicemailFile));
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Replaces the table contents with the entries matching the current filters, sort and paging.
     */
    private void doGetVoicemailList() {
        if (this.voicemailListRequests != null) {
            try {

                // An unset upper bound means now and an unset lower bound means the epoch (new
                // Date(0)). So with no dates set, every entry received up to this moment matches.
                Date dRecievedBefore = (this.startedBefore != null ? this.startedBefore
                        : new Date());
                Date dRecievedAfter = (this.startedAfter != null ? this.startedAfter
                        : new Date(0));

                // No mailbox restriction is sent as an empty id rather than null.
                String mailBoxId = (this.mailboxRestriction != null ? mailboxRestriction
                        .getId() : "");

                // Null sort fields are passed on unchanged, and countOffset and countLimit go out
                // as set, starting at 0 and 15.
                VoicemailList voicemailList = this.voicemailListRequests
                        .getVoicemailList(dRecievedBefore, dRecievedAfter,
                                mailBoxId, this.folderRestriction,
                                this.orderProperty, this.orderDirection,
                                this.countOffset, this.countLimit);
                // Reached only when the request succeeds, so a failed fetch leaves the previous
                // rows in place.
                this.voicemailListTableModel.setVoicemailList(voicemailList);
            } catch (UciException exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Deletes exactly one selected entry; with zero or several rows selected, nothing happens.
     */
    private void doDeleteVoicemailListEntry() {
        if (isEntrySelected()) {
            VoicemailListEntry selectedRow = getSelectedEntry();
            try {
                this.voicemailListRequests.deleteVoicemailListEntry(selectedRow
                        .getId());
                // The row is removed only after the server call returns, so a failed delete leaves
                // the table as it was.
                this.voicemailListTableModel.removeEntry(this.selectedRows
                        .get(0));
            } catch (UciException exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Deletes all selected entries in one request, then drops their rows from the table.
     */
    private void doDeleteVoicemailListEntries() {
        if (!this.selectedRows.isEmpty()
                && this.voicemailListRequests != null) {
            // Ids are collected from the current rows before removeEntries runs, so each index
            // still refers to the row that was selected.
            List<String> ids = computeSelectedEntryIds();

            try {
                voicemailListRequests.deleteVoicemailListEntries(ids);
                voicemailListTableModel.removeEntries(this.selectedRows);
            } catch (UciException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps each selected row index to its entry id, in selection order; for rows 2 and 5 it
     * returns the ids of table entries 2 and 5.
     */
    private List<String> computeSelectedEntryIds() {
        List<String> ids = new ArrayList<>(this.selectedRows.size());
        for (Integer index : this.selectedRows) {
            ids.add(this.voicemailListTableModel.getEntry(index).getId());
        }
        return ids;
    }

    /**
     * Moves one selected entry to destinationFolder and keeps the table in line with the folder
     * filter.
     */
    private void doMoveVoicemailListEntry() {
        if (isEntrySelected()) {
            VoicemailListEntry selectedRow = getSelectedEntry();
            try {
                this.voicemailListRequests.moveVoicemailListEntry(
                        selectedRow.getId(), this.destinationFolder);
                // The row is dropped only when the list is filtered to a different folder. With no
                // folder filter, or when moving into the filtered folder, the entry still matches
                // and stays. For example, if the list is filtered to a folder other than Old and
                // the destination is Old, the row disappears.
                if (this.destinationFolder != this.folderRestriction
                        && this.folderRestriction != null) {
                    this.voicemailListTableModel.removeEntry(this.selectedRows
                            .get(0));
                }
            } catch (UciException exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Bulk form of doMoveVoicemailListEntry, with the same rule for when rows leave the table.
     */
    private void doMoveVoicemailListEntries() {
        if (!this.selectedRows.isEmpty()
                && this.voicemailListRequests != null) {
            List<String> ids = computeSelectedEntryIds();

            try {
                voicemailListRequests.moveVoicemailListEntries(ids,
                        this.destinationFolder);
                if (this.destinationFolder != this.folderRestriction
                        && this.folderRestriction != null) {
                    voicemailListTableModel.removeEntries(this.selectedRows);
                }
            } catch (UciException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server for a URL for the selected entry and publishes it through
     * setVoicemailFileUrl, where the browse action picks it up.
     */
    private void doGetVoicemailFileUrl() {
        if (isEntrySelected()) {
            VoicemailListEntry selectedRow = getSelectedEntry();
            try {
                String fileUrl = this.voicemailListRequests.getVoicemailFileUrl(
                        selectedRow.getId());
                setVoicemailFileUrl(fileUrl);
            } catch (UciException exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Has the server deliver the selected voicemail as a File and stores its absolute path for the
     * open action.
     */
    private void doGetVoicemailFile() {
        if (isEntrySelected()) {
            VoicemailListEntry selectedRow = getSelectedEntry();
            try {
                File file = this.voicemailListRequests.getVoicemailFile(
                        selectedRow.getId());
                setVoicemailFile(file.getAbsolutePath());
            } catch (UciException exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * True only for exactly one selected row. The single-entry actions use this, while the bulk
     * actions accept any non-empty selection.
     */
    private boolean isEntrySelected() {
        if (this.selectedRows.size() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns null unless exactly one row is selected, so callers check isEntrySelected first.
     */
    private VoicemailListEntry getSelectedEntry() {
        VoicemailListEntry entry = null;
        if (isEntrySelected()) {
            entry = this.voicemailListTableModel.getEntry(
                    this.selectedRows.get(0));
        }
        return entry;
    }

    /**
     * Loads the mailboxes from the server. setMailboxValues then refreshes the restriction
     * choices, the selected mailbox and the call view model.
     */
    private void doGetMailboxes() {
        try {
            setMailboxValues(this.voicemailListRequests.getMailboxes());
        } catch (UciException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the selected mailbox from the phone the provider names at this moment; with no mailbox
     * selected, nothing is sent.
     */
    private void doCallMailboxWithPhone() {
        if (this.selectedMailbox != null) {
            try {
                this.voicemailListRequests.callMailboxWithPhone(
                        this.selectedMailbox.getId(),
                        this.phoneToUseProvider.getPhoneToUse());
            } catch (UciException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls the selected mailbox from originatingNumber; this needs both a selected mailbox and a
     * non-empty number.
     */
    private void doCallMailboxWithNumber() {
        if (this.selectedMailbox != null && !StringUtils.isEmpty(
                this.originatingNumber)) {
            try {
                this.voicemailListRequests.callMailboxWithNumber(
                        this.selectedMailbox.getId(), this.originatingNumber);
            } catch (UciException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls the one selected voicemail from originatingNumber. It is skipped when the number is
     * empty or when not exactly one row is selected.
     */
    private void doCallVoicemailWithNumber() {
        if (isEntrySelected() && !StringUtils.isEmpty(this.originatingNumber)) {
            VoicemailListEntry entry = this.getSelectedEntry();
            try {
                this.voicemailListRequests.callVoicemailWithNumber(
                        entry.getId(), this.originatingNumber);
            } catch (UciException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like doCallVoicemailWithNumber, but the call comes from the provider's phone, so no number
     * is needed.
     */
    private void doCallVoicemailWithPhone() {
        if (isEntrySelected()) {
            VoicemailListEntry entry = this.getSelectedEntry();
            try {
                this.voicemailListRequests.callVoicemailWithPhone(
                        entry.getId(), this.phoneToUseProvider.getPhoneToUse());
            } catch (UciException e) {
                e.printStackTrace();
            }
        }
    }

    // Actionlisteners

    private final ActionListener callMailboxWithPhoneActionListener = new ActionListener() {
        // Each listener field only forwards to its do method, so the guards and error handling
        // live in those methods.
        @Override
        public void actionPerformed(ActionEvent e) {
            doCallMailboxWithPhone();
        }
    };

    private final ActionListener callMailboxWithNumberActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doCallMailboxWithNumber();
        }
    };

    private final ActionListener callVoicemailWithNumberActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doCallVoicemailWithNumber();
        }
    };

    private final ActionListener callVoicemailWithPhoneActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doCallVoicemailWithPhone();
        }
    };

    private final ActionListener getGetMailboxesActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doGetMailboxes();
        }
    };

    private final ActionListener getVoicemailListActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doGetVoicemailList();
        }
    };

    private final ActionListener deleteVoicemailListEntryActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doDeleteVoicemailListEntry();
        }

    };

    private final ActionListener deleteVoicemailListEntriesActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doDeleteVoicemailListEntries();
        }
    };

    private final ActionListener getVoicemailFileUrlActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doGetVoicemailFileUrl();
        }

    };

    private final ActionListener getVoicemailFileActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doGetVoicemailFile();
        }

    };

    private final ActionListener moveVoicemailListEntryActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doMoveVoicemailListEntry();
        }

    };

    private final ActionListener moveVoicemailListEntriesActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doMoveVoicemailListEntries();
        }
    };

    private final ActionListener browseVoicemailFileUrlActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            doBrowseVoicemailFileUrl();
        }

    };

    private final ActionListener openVoicemailFileActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            doOpenVoicemailFile();
        }

    };

    // List data model
    private final VoicemailListTableModel voicemailListTableModel = new VoicemailListTableModel();

    // Properties
    private Date startedBefore = null;
    /**
     * These fields, together with startedBefore, start unset except countOffset 0 and countLimit
     * 15, and are read again on each list fetch.
     */
    private Date startedAfter = null;
    private VoicemailListEntryFolder folderRestriction = null;
    private VoicemailListEntryProperties orderProperty = null;
    private OrderDirection orderDirection = null;
    private Mailbox mailboxRestriction = null;
    private int countOffset = 0;
    private int countLimit = 15;
    /**
     * getSelectedRows returns this same list object, so whoever changes it changes the selection
     * that every action here uses. The indices must match the current table rows.
     */
    private List<Integer> selectedRows = new ArrayList<>();
    private String voicemailFileUrl;
    private String voicemailFile;

    /**
     * Mailboxes from the last doGetMailboxes. mailboxRestrictionValues is derived from it with a
     * leading null, and a null mailboxRestriction sends an empty id, which means no mailbox
     * filter.
     */
    private List<Mailbox> mailboxValues;
    private List<Mailbox> mailboxRestrictionValues;
    /**
     * The mailbox used by the mailbox call actions; updateSelectedMailbox keeps it pointing at an
     * element of mailboxValues.
     */
    private Mailbox selectedMailbox;
    private VoicemailListEntryFolder destinationFolder;
    private String originatingNumber;

    // Created in the constructor, so it is still null while the initial mailbox values are set
    private final PropertyChangeSupport changeSupport;

    /**
     * Listeners get events named by the PROPERTY_ constants at the end of the class.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    // Getters and setters
    public TableModel getVoicemailListTableModel() {
        return voicemailListTableModel;
    }

    public String getVoicemailFile() {
        return voicemailFile;
    }

    /**
     * Each setter fires a change event with the old and new value; PropertyChangeSupport skips it
     * when both are equal and non-null.
     */
    public void setVoicemailFile(String voicemailFile) {
        String old = this.voicemailFile;
        this.voicemailFile = voicemailFile;
        changeSupport.firePropertyChange(PROPERTY_VOICEMAIL_FILE, old,
                voicemailFile);
    }

    public String getVoicemailFileUrl() {
        return voicemailFileUrl;
    }

    public void setVoicemailFileUrl(String faxFileUrl) {
        String old = this.voicemailFileUrl;
        this.voicemailFileUrl = faxFileUrl;
        changeSupport.firePropertyChange(PROPERTY_VOICEMAIL_FILE_URL, old,
                faxFileUrl);
    }

    public Date getStartedBefore() {
        return startedBefore;
    }

    public void setStartedBefore(Date receivedBefore) {
        Date old = this.startedBefore;
        this.startedBefore = receivedBefore;
        changeSupport.firePropertyChange(PROPERTY_STARTED_BEFORE, old,
                receivedBefore);
    }

    public Date getStartedAfter() {
        return startedAfter;
    }

    public void setStartedAfter(Date receivedAfter) {
        Date old = this.startedAfter;
        this.startedAfter = receivedAfter;
        changeSupport.firePropertyChange(PROPERTY_STARTED_AFTER, old,
                receivedAfter);
    }

    public VoicemailListEntryFolder getFolderRestriction() {
        return folderRestriction;
    }

    public void setFolderRestriction(
            VoicemailListEntryFolder folderRestriction) {
        VoicemailListEntryFolder old = this.folderRestriction;
        this.folderRestriction = folderRestriction;
        changeSupport.firePropertyChange(PROPERTY_FOLDER_RESTRICTION, old,
                folderRestriction);
    }

    /**
     * Choices for the folder filter, built from every enum value through
     * Utils.createArrayWithLeadingNull. A null folderRestriction is passed to the fetch as it is,
     * and it keeps moved rows in the table.
     */
    public VoicemailListEntryFolder[] getFolderRestrictionValues() {
        return Utils.createArrayWithLeadingNull(
                VoicemailListEntryFolder.values());
    }

    public VoicemailListEntryProperties getOrderProperty() {
        return orderProperty;
    }

    public void setOrderProperty(VoicemailListEntryProperties orderProperty) {
        VoicemailListEntryProperties old = this.orderProperty;
        this.orderProperty = orderProperty;
        changeSupport.firePropertyChange(PROPERTY_ORDER_PROPERTY, old,
                orderProperty);
    }

    public VoicemailListEntryProperties[] getOrderPropertyValues() {
        return Utils.createArrayWithLeadingNull(
                VoicemailListEntryProperties.values());
    }

    public OrderDirection getOrderDirection() {
        return orderDirection;
    }

    public void setOrderDirection(OrderDirection orderDirection) {
        OrderDirection old = this.orderDirection;
        this.orderDirection = orderDirection;
        changeSupport.firePropertyChange(PROPERTY_ORDER_DIRECTION, old,
                orderDirection);
    }

    public OrderDirection[] getOrderDirectionValues() {
        return Utils.createArrayWithLeadingNull(OrderDirection.values());
    }

    public int getCountOffset() {
        return countOffset;
    }

    /**
     * The old and new ints are boxed, so setting the current value again fires no event.
     */
    public void setCountOffset(int countOffset) {
        int old = this.countOffset;
        this.countOffset = countOffset;
        changeSupport.firePropertyChange(PROPERTY_COUNT_OFFSET, old,
                countOffset);
    }

    public int getCountLimit() {
        return countLimit;
    }

    public void setCountLimit(int countLimit) {
        int old = this.countLimit;
        this.countLimit = countLimit;
        changeSupport.firePropertyChange(PROPERTY_COUNT_LIMIT, old, countLimit);
    }

    public List<Integer> getSelectedRows() {
        return selectedRows;
    }

    public VoicemailListEntryFolder getDestinationFolder() {
        return destinationFolder;
    }

    public void setDestinationFolder(
            VoicemailListEntryFolder destinationFolder) {
        VoicemailListEntryFolder old = this.destinationFolder;
        this.destinationFolder = destinationFolder;
        changeSupport.firePropertyChange(PROPERTY_DESTINATION_FOLDER, old,
                destinationFolder);
    }

    /**
     * Every folder with no empty choice, in line with destinationFolder starting as Old rather
     * than null.
     */
    public VoicemailListEntryFolder[] getDestinationFolderValues() {
        return VoicemailListEntryFolder.values();
    }

    public List<Mailbox> getMailboxRestrictionValues() {
        return mailboxRestrictionValues;
    }

    /**
     * Builds a new LinkedList each time, so listeners see a different object. Its first element is
     * null for "no filter", followed by the mailboxes; for mailboxes A and B it is [null, A, B],
     * and for a null mailboxValues it is [null].
     */
    public void updateMailboxRestrictionValues() {
        List<Mailbox> old = this.mailboxRestrictionValues;
        this.mailboxRestrictionValues = new LinkedList<>();
        this.mailboxRestrictionValues.add(null);
        if (this.mailboxValues != null) {
            this.mailboxRestrictionValues.addAll(this.mailboxValues);
        }
        if (changeSupport != null) {
            changeSupport.firePropertyChange(PROPERTY_MAILBOX_RESTRICTION_VALUES,
                    old, this.mailboxRestrictionValues);
        }
    }

    public Mailbox getMailboxRestriction() {
        return mailboxRestriction;
    }

    public void setMailboxRestriction(Mailbox mailboxRestriction) {
        Mailbox old = this.mailboxRestriction;
        this.mailboxRestriction = mailboxRestriction;
        changeSupport.firePropertyChange(PROPERTY_MAILBOX_RESTRICTION, old,
                mailboxRestriction);
    }

    public List<Mailbox> getMailboxValues() {
        return mailboxValues;
    }

    /**
     * The event fires first, then the restriction list is rebuilt, then the selection is fixed
     * against the new list, and finally the call view model gets the same list.
     */
    public void setMailboxValues(List<Mailbox> mailboxValues) {
        List<Mailbox> old = this.mailboxValues;
        this.mailboxValues = mailboxValues;
        if (changeSupport != null) {
            changeSupport.firePropertyChange(PROPERTY_MAILBOX_VALUES, old,
                    mailboxValues);
        }
        updateMailboxRestrictionValues();
        updateSelectedMailbox();
        // Null during the constructor's call, because callViewModel is assigned after
        // setMailboxValues.
        if (this.callViewModel != null) {
            this.callViewModel.setMailboxValues(mailboxValues);
        }
    }

    /**
     * Keeps the current selection if the new list still contains it; otherwise it selects the
     * first mailbox, or null for an empty list. For example, with B selected and a new list [C,
     * D], C becomes selected; a null list leaves the selection alone.
     */
    private void updateSelectedMailbox() {
        if (this.mailboxValues != null && !this.mailboxValues
                .contains(this.selectedMailbox)) {
            if (this.mailboxValues.isEmpty()) {
                setSelectedMailbox(null);
            } else {
                setSelectedMailbox(this.mailboxValues.get(0));
            }
        }
    }

    public Mailbox getSelectedMailbox() {
        return selectedMailbox;
    }

    public void setSelectedMailbox(Mailbox selectedMailbox) {
        Mailbox old = this.selectedMailbox;
        this.selectedMailbox = selectedMailbox;
        if (this.changeSupport != null) {
            changeSupport.firePropertyChange(PROPERTY_SELECTED_MAILBOX, old,
                    selectedMailbox);
        }
    }

    public ActionListener getGetGetMailboxesActionListener() {
        return getGetMailboxesActionListener;
    }

    public String getOriginatingNumber() {
        return originatingNumber;
    }

    public void setOriginatingNumber(String originatingNumber) {
        String old = this.originatingNumber;
        this.originatingNumber = originatingNumber;
        changeSupport.firePropertyChange(PROPERTY_ORIGINATING_NUMBER, old,
                originatingNumber);
    }

    public ActionListener getCallMailboxWithPhoneActionListener() {
        return callMailboxWithPhoneActionListener;
    }

    public ActionListener getCallMailboxWithNumberActionListener() {
        return callMailboxWithNumberActionListener;
    }

    public ActionListener getCallVoicemailWithNumberActionListener() {
        return callVoicemailWithNumberActionListener;
    }

    public ActionListener getCallVoicemailWithPhoneActionListener() {
        return callVoicemailWithPhoneActionListener;
    }

    public ActionListener getGetVoicemailListActionListener() {
        return getVoicemailListActionListener;
    }

    public ActionListener getDeleteVoicemailListEntryActionListener() {
        return deleteVoicemailListEntryActionListener;
    }

    public ActionListener getGetVoicemailFileUrlActionListener() {
        return getVoicemailFileUrlActionListener;
    }

    public ActionListener getMoveVoicemailListEntryActionListener() {
        return moveVoicemailListEntryActionListener;
    }

    public ActionListener getDeleteVoicemailListEntriesActionListener() {
        return deleteVoicemailListEntriesActionListener;
    }

    public ActionListener getMoveVoicemailListEntriesActionListener() {
        return moveVoicemailListEntriesActionListener;
    }

    public ActionListener getGetVoicemailFileActionListener() {
        return getVoicemailFileActionListener;
    }

    public ActionListener getBrowseVoicemailFileUrlActionListener() {
        return browseVoicemailFileUrlActionListener;
    }

    public ActionListener getOpenVoicemailFileActionListener() {
        return openVoicemailFileActionListener;
    }

    /**
     * Each setter fires its events under one of these names, and each name matches its field's
     * name.
     */
    public static final String PROPERTY_VOICEMAIL_FILE = "voicemailFile";
    public static final String PROPERTY_VOICEMAIL_FILE_URL = "voicemailFileUrl";
    public static final String PROPERTY_STARTED_BEFORE = "startedBefore";
    public static final String PROPERTY_STARTED_AFTER = "startedAfter";
    public static final String PROPERTY_FOLDER_RESTRICTION = "folderRestriction";
    public static final String PROPERTY_ORDER_PROPERTY = "orderProperty";
    public static final String PROPERTY_ORDER_DIRECTION = "orderDirection";

    public static final String PROPERTY_COUNT_OFFSET = "countOffset";
    public static final String PROPERTY_COUNT_LIMIT = "countLimit";

    public static final String PROPERTY_DESTINATION_FOLDER = "destinationFolder";

    public static final String PROPERTY_MAILBOX_RESTRICTION_VALUES = "mailboxRestrictionValues";
    public static final String PROPERTY_MAILBOX_RESTRICTION = "mailboxRestriction";

    public static final String PROPERTY_MAILBOX_VALUES = "mailboxValues";
    public static final String PROPERTY_SELECTED_MAILBOX = "selectedMailbox";
    public static final String PROPERTY_ORIGINATING_NUMBER = "originatingNumber";

}
