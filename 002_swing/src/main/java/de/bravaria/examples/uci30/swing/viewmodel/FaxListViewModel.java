/*
 * Backs a Swing fax list screen. It keeps the filter, sort, paging, selection and download state
 * as bound properties through one PropertyChangeSupport, and exposes ActionListeners that send fax
 * list requests to a UCI service and put the results into a FaxListTableModel. The constructor
 * subscribes to group events. setUciServiceRequests must run before the list query or the bulk
 * actions do anything. Pushed new entries are appended to the table. Group setting changes rebuild
 * the group choices. Request and desktop failures are only printed as stack traces.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.com.rpc.common.events.EventsProvider;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.events.UciFaxListEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciGroupEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciFaxListRequests;
import de.bravaria.integration.uci.java.v30.types.FaxList;
import de.bravaria.integration.uci.java.v30.types.FaxListEntry;
import de.bravaria.integration.uci.java.v30.types.GroupSetting;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryFolder;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;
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
import java.util.List;

import javax.swing.table.TableModel;

import org.apache.commons.lang.StringUtils;

/**
 * Receives fax list events from the UCI service and group events from the provider passed to the
 * constructor.
 */
public class FaxListViewModel implements UciFaxListEvents, UciGroupEvents {

    /**
     * Konstruktor.
     */
    public FaxListViewModel(final EventsProvider<UciGroupEvents> f_groupEventsProvider) {
        // Runs before changeSupport is assigned, which is why setGroupRestrictionValues checks it
        // for null; the first choice list is just "" and "NON_GROUP".
        setGroupRestrictionValues(Collections.<GroupSetting>emptyList());
        // The empty string matches the first choice and is passed to the server unchanged as the
        // group id.
        groupRestriction = "";
        orderProperty = null;
        orderDirection = null;
        countOffset = 0;
        // The default page starts at the first entry and holds at most 14 entries.
        countLimit = 14;
        // Holds indices into faxListTableModel; the view fills this list in place through
        // getSelectedRows.
        selectedRows = new ArrayList<Integer>();
        // Default target folder for the move actions.
        destinationFolder = FaxListEntryFolder.OLD;
        changeSupport = new PropertyChangeSupport(this);
        // Subscribes only after every field is set, so a groupSettingsChanged callback finds
        // changeSupport ready and fires its event.
        f_groupEventsProvider.subscribeEvents(this);
    }

    /**
     * Setzt UciServiceRequests.
     */
    public void setUciServiceRequests(
        final UciServiceRequests p_uciServiceRequests)
        throws UciException {
        // Stores the request interface used by every do* method. Until it is set, doGetFaxList and
        // the bulk actions skip their work.
        faxListRequests =
            (UciFaxListRequests) p_uciServiceRequests
                .getRequests(UciFaxListRequests.class);
        // Registers this object for fax list events, which arrive through newFaxListEntry.
        p_uciServiceRequests.subscribeEventsAsync(this,
            UciFaxListEvents.class);
    }

    /**
     * Appends the pushed entry whatever the current date, folder or group filters are.
     */
    public void newFaxListEntry(
        final FaxListEntry f_faxListEntry) {
        faxListTableModel.addEntry(f_faxListEntry);
    }

    @Override
    public void groupSettingsChanged(List<GroupSetting> f_groupSettings) {
        // Rebuilds the choice list only; the current groupRestriction keeps its old value even if
        // that GroupSetting is no longer offered.
        setGroupRestrictionValues(f_groupSettings);
    }

    private void doBrowseFaxFileUrl() {
        // A null or empty URL does nothing, so browsing needs a prior doGetFaxFileUrl.
        if (!StringUtils.isEmpty(faxFileUrl)) {
            // Clears the flag before opening, so each fetched URL can be browsed once until
            // doGetFaxFileUrl sets it again.
            setBrowseUrlIsAllowed(false);

            Desktop l_desktop = Desktop.getDesktop();

            try {
                // Builds the URI from a URL first; a malformed URL or a desktop without browse
                // support ends in the catch below.
                l_desktop.browse(new URL(faxFileUrl).toURI());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void doOpenFaxFile() {
        // faxFile is the absolute path stored by doGetFaxFile.
        if (!StringUtils.isEmpty(faxFile)) {
            Desktop l_desktop = Desktop.getDesktop();

            try {
                l_desktop.open(new File(faxFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void doGetFaxList() {
        if (faxListRequests != null) {
            try {
                // Unset bounds are widened at click time: before defaults to now and after
                // defaults to the epoch, so with neither set every fax received up to this moment
                // qualifies.
                Date l_receivedBefore =
                    this.receivedBefore != null ? this.receivedBefore
                        : new Date();
                Date l_receivedAfter =
                    this.receivedAfter != null ? this.receivedAfter
                        : new Date(0);
                // groupRestriction holds either one of the plain strings from the choice list (""
                // or "NON_GROUP") or a GroupSetting; a GroupSetting is sent as its id and a string
                // is sent as it is.
                String l_groupRestriction =
                    this.groupRestriction instanceof GroupSetting ?
                        ((GroupSetting) this.groupRestriction).getId() : (String) this.groupRestriction;

                // folderRestriction, orderProperty and orderDirection may be null when no choice
                // is made; paging uses countOffset and countLimit directly.
                FaxList l_faxList =
                    faxListRequests.getFaxList(l_receivedBefore,
                        l_receivedAfter, folderRestriction,
                        l_groupRestriction,
                        orderProperty, orderDirection, countOffset,
                        countLimit);
                // Replaces the whole table content with the returned page.
                faxListTableModel.setFaxList(l_faxList);
            } catch (UciException e) {
                e.printStackTrace();
            }
        }
    }

    private void doDeleteFaxListEntry() {
        // Needs exactly one selected row; zero or several rows do nothing.
        if (isEntrySelected()) {
            FaxListEntry l_entry = getSelectedEntry();
            try {
                // The server delete runs first, so the table row is removed only if the request
                // throws no exception.
                faxListRequests.deleteFaxListEntry(l_entry.getId());
                // Removes by the same index used to look up the entry; selectedRows itself is left
                // unchanged here.
                faxListTableModel
                    .removeEntry(selectedRows.get(0));
            } catch (UciException e) {
                e.printStackTrace();
            }
        }
    }
    
    private void doDeleteFaxListEntries() {
    	// Works for one or more selected rows and skips when no request interface is set yet.
    	if (!selectedRows.isEmpty() && faxListRequests != null) {
    		// Ids are read while the indices still match the table, before any rows are removed.
    		List<String> idsToDelete = computeSelectedEntryIds();
    		try {
                faxListRequests.deleteFaxListEntries(idsToDelete);
                // Removes all selected indices in a single call only after the server accepted the
                // delete.
                faxListTableModel.removeEntries(selectedRows);
            } catch (UciException e) {
                e.printStackTrace();
            }
    	}
    }

    private void doMoveFaxListEntry() {
        if (isEntrySelected()) {
            FaxListEntry l_entry = getSelectedEntry();
            try {
                faxListRequests.moveFaxListEntry(l_entry.getId(),
                    destinationFolder);
                // The row leaves the table only when a folder filter is active and differs from
                // the target. Filter NEW with target OLD removes it; filter OLD with target OLD,
                // or no filter (null), keeps it because it still matches the list.
                if (destinationFolder != folderRestriction
                    && folderRestriction != null) {
                    faxListTableModel
                        .removeEntry(selectedRows.get(0));
                }
            } catch (UciException e) {
                e.printStackTrace();
            }
        }
    }
    
    private void doMoveFaxListEntries() {
    	if (!selectedRows.isEmpty() && faxListRequests != null) {
    		List<String> idsToMove = computeSelectedEntryIds();
    		try {
                faxListRequests.moveFaxListEntries(idsToMove, destinationFolder);
                // Same folder rule as the single move, applied to every selected row at once.
                if (destinationFolder != folderRestriction && folderRestriction != null) {
                    faxListTableModel.removeEntries(selectedRows);
                }
            } catch (UciException e) {
                e.printStackTrace();
            }
    	}
    }

    private void doGetFaxFileUrl() {
        if (isEntrySelected()) {
            FaxListEntry l_entry = getSelectedEntry();
            try {
                // Asks the server for the download URL of the one selected entry.
                String l_faxFileUrl =
                    faxListRequests.getFaxFileUrl(l_entry.getId());
                setFaxFileUrl(l_faxFileUrl);
                // Enables the browse action only after a URL was stored.
                setBrowseUrlIsAllowed(true);
            } catch (UciException e) {
                e.printStackTrace();
            }
        }
    }

    private void doGetFaxFile() {
        if (isEntrySelected()) {
            FaxListEntry l_entry = getSelectedEntry();
            try {
                // The server returns a File; its absolute path is stored and fires a faxFile
                // change that the open action then uses.
                File l_faxFile = faxListRequests.getFaxFile(l_entry.getId());
                setFaxFile(l_faxFile.getAbsolutePath());
            } catch (UciException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only for exactly one selected row, so single-entry actions ignore multi-selections.
     */
    private boolean isEntrySelected() {
        if (selectedRows.size() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null unless exactly one row is selected; the callers check isEntrySelected first.
     */
    private FaxListEntry getSelectedEntry() {
        if (isEntrySelected()) {
            return faxListTableModel
                .getEntry(selectedRows.get(0));
        } else {
            return null;
        }
    }
    
    /**
     * Builds the ids in the same order as selectedRows, reading each entry from the table model.
     */
    private List<String> computeSelectedEntryIds() {
    	List<String> entryIds = new ArrayList<String>(selectedRows.size());
    	for (Integer i : selectedRows) {
    		entryIds.add(faxListTableModel.getEntry(i).getId());
    	}
    	return entryIds;
    }

    /**
     * Each listener is created once per view model, so every getter call returns the same instance
     * and the view can remove it again.
     */
    private final ActionListener getFaxListActionListener =
        new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doGetFaxList();
            }
        };

    private final ActionListener deleteFaxListEntryActionListener =
        new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doDeleteFaxListEntry();
            }
        };
        
	private final ActionListener deleteFaxListEntriesActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doDeleteFaxListEntries();
		}
	};

        private final ActionListener getFaxFileUrlActionListener =
            new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    doGetFaxFileUrl();
                }
            };

        private final ActionListener getFaxFileActionListener =
            new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    doGetFaxFile();
                }
            };

        private final ActionListener moveFaxListEntryActionListener =
            new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    doMoveFaxListEntry();
                }
            };

        private final ActionListener moveFaxListEntriesActionListener =
            new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    doMoveFaxListEntries();
                }
            };

        private final ActionListener browseFaxFileUrlActionListener =
            new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    doBrowseFaxFileUrl();
                }
            };

        private final ActionListener openFaxFileActionListener =
            new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    doOpenFaxFile();
                }
            };

        /**
         * TableModel für die Faxliste.
         */
        private final FaxListTableModel faxListTableModel = new FaxListTableModel();

    private UciFaxListRequests faxListRequests;
    /**
     * Toggled by doGetFaxFileUrl (true) and doBrowseFaxFileUrl (false).
     */
    boolean browseUrlIsAllowed = false;

    /**
     * A null bound is replaced by a default in doGetFaxList and is never sent as null.
     */
    private Date receivedBefore = null;
    private Date receivedAfter = null;
    /**
     * Null means no folder filter, both for the query and for the move removal rule.
     */
    private FaxListEntryFolder folderRestriction = null;
    /**
     * Typed as Object because it mixes the two plain strings with GroupSetting instances.
     */
    private List<Object> groupRestrictionValues;
    /**
     * Holds a String or a GroupSetting chosen from groupRestrictionValues; doGetFaxList resolves
     * it to an id.
     */
    private Object groupRestriction;
    private FaxListEntryProperties orderProperty;
    private OrderDirection orderDirection;
    private int countOffset;
    private int countLimit;

    /**
     * Indices into faxListTableModel, shared with the view through getSelectedRows.
     */
    private List<Integer> selectedRows;

    private String faxFileUrl;
    private String faxFile;
    private FaxListEntryFolder destinationFolder;

    private final PropertyChangeSupport changeSupport;
    /**
     * Property names passed to firePropertyChange, for listeners to filter events by.
     */
    public static final String PROPERTY_FAX_FILE_URL = "faxFileUrl";
    public static final String PROPERTY_BROWSE_URL_IS_ALLOWED =
        "BrowseUrlIsAllowed";
    public static final String PROPERTY_FAX_FILE = "faxFile";
    public static final String PROPERTY_RECEIVED_BEFORE = "receivedBefore";
    public static final String PROPERTY_RECEIVED_AFTER = "receivedAfter";
    public static final String PROPERTY_FOLDER_RESTRICTION =
        "folderRestriction";
    public static final String PROPERTY_GROUP_RESTRICTION =
        "groupRestriction";
    public static final String PROPERTY_GROUP_RESTRICTION_VALUES =
        "groupRestrictionValues";
    public static final String PROPERTY_ORDER_PROPERTY = "orderProperty";
    public static final String PROPERTY_ORDER_DIRECTION =
        "orderDirection";
    public static final String PROPERTY_COUNT_OFFSET = "countOffset";
    public static final String PROPERTY_COUNT_LIMIT = "countLimit";
    public static final String PROPERTY_DESTINATION_FOLDER =
        "destinationFolder";

    /**
     * Meldet einen neuen PropertyChangeListener an.
     */
    public void addPropertyChangeListener(
        final PropertyChangeListener f_propertyChangeListener) {
        changeSupport.addPropertyChangeListener(f_propertyChangeListener);
    }

    /**
     * Meldet einen PropertyChangeListener ab.
     */
    public void removePropertyChangeListener(
        final PropertyChangeListener f_propertyChangeListener) {
        changeSupport.removePropertyChangeListener(f_propertyChangeListener);
    }

    /**
     * Das TableModel für die Faxlisten.
     */
    public TableModel getFaxListTableModel() {
        return faxListTableModel;
    }

    /**
     * Die URL, unter der ein Fax heruntergeladen werden kann.
     */
    public String getFaxFileUrl() {
        return faxFileUrl;
    }

    /**
     * Die URL, unter der ein Fax heruntergeladen werden kann.
     */
    public void setFaxFileUrl(final String f_faxFileUrl) {
        String l_oldValue = this.faxFileUrl;
        this.faxFileUrl = f_faxFileUrl;
        // PropertyChangeSupport skips the event when the old and new values are equal and
        // non-null, so setting the same URL again notifies no one.
        changeSupport
            .firePropertyChange(PROPERTY_FAX_FILE_URL, l_oldValue,
                f_faxFileUrl);
    }

    public boolean getBrowseUrlIsAllowed() {
        return browseUrlIsAllowed;
    }

    public void setBrowseUrlIsAllowed(final boolean browseUrlIsAllowed) {
        boolean l_oldValue = this.browseUrlIsAllowed;
        this.browseUrlIsAllowed = browseUrlIsAllowed;
        // Both values are boxed; setting the flag to its current value fires no event.
        changeSupport.firePropertyChange(PROPERTY_BROWSE_URL_IS_ALLOWED,
            l_oldValue, browseUrlIsAllowed);
    }

    /**
     * Der Pfad der Datei, unter der das zuletzt heruntergeladene Fax
     * gespeichert wurde.
     */
    public String getFaxFile() {
        return faxFile;
    }

    /**
     * Der Pfad der Datei, unter der das zuletzt heruntergeladene Fax
     * gespeichert wurde.
     */
    public void setFaxFile(final String f_faxFile) {
        String l_oldValue = this.faxFile;
        this.faxFile = f_faxFile;
        changeSupport.firePropertyChange(PROPERTY_FAX_FILE, l_oldValue,
            f_faxFile);
    }

    public Date getReceivedBefore() {
        return receivedBefore;
    }

    public void setReceivedBefore(final Date f_receivedBefore) {
        Date l_oldValue = this.receivedBefore;
        this.receivedBefore = f_receivedBefore;
        changeSupport.firePropertyChange(PROPERTY_RECEIVED_BEFORE,
            l_oldValue, f_receivedBefore);
    }

    public Date getReceivedAfter() {
        return receivedAfter;
    }

    public void setReceivedAfter(final Date f_receivedAfter) {
        Date l_oldValue = this.receivedAfter;
        this.receivedAfter = f_receivedAfter;
        changeSupport.firePropertyChange(PROPERTY_RECEIVED_AFTER,
            l_oldValue, f_receivedAfter);
    }

    public FaxListEntryFolder getFolderRestriction() {
        return folderRestriction;
    }

    public void setFolderRestriction(
        final FaxListEntryFolder f_folderRestriction) {
        FaxListEntryFolder l_oldValue = this.folderRestriction;
        this.folderRestriction = f_folderRestriction;
        changeSupport.firePropertyChange(PROPERTY_FOLDER_RESTRICTION,
            l_oldValue, f_folderRestriction);
    }

    public FaxListEntryFolder[] getFolderRestrictionValues() {
        // The choices go through Utils.createArrayWithLeadingNull, while a null folderRestriction
        // is what means no filter.
        return Utils.createArrayWithLeadingNull(FaxListEntryFolder
            .values());
    }

    public Object getGroupRestriction() {
        return groupRestriction;
    }

    public void setGroupRestriction(final Object f_groupRestriction) {
        Object l_oldValue = this.groupRestriction;
        this.groupRestriction = f_groupRestriction;
        changeSupport.firePropertyChange(PROPERTY_GROUP_RESTRICTION,
            l_oldValue, f_groupRestriction);
    }

    public List<Object> getGroupRestrictionValues() {
        return groupRestrictionValues;
    }

    private void setGroupRestrictionValues(
        final List<GroupSetting> f_groupSettings) {
        List<Object> l_oldValue = this.groupRestrictionValues;
        // A new list each time keeps the old and new values distinct, so the change event fires
        // even when the group settings are the same.
        this.groupRestrictionValues = new ArrayList<Object>();
        // The two plain string choices always come first, ahead of the GroupSetting entries.
        this.groupRestrictionValues.add("");
        this.groupRestrictionValues.add("NON_GROUP");
        this.groupRestrictionValues.addAll(f_groupSettings);
        // changeSupport is still null during the constructor call, so no event is fired then.
        if (changeSupport != null) {
            changeSupport.firePropertyChange(
                PROPERTY_GROUP_RESTRICTION_VALUES, l_oldValue,
                this.groupRestrictionValues);
        }
    }

    public FaxListEntryProperties getOrderProperty() {
        return orderProperty;
    }

    public void setOrderProperty(
        final FaxListEntryProperties f_orderProperty) {
        FaxListEntryProperties l_oldValue = this.orderProperty;
        this.orderProperty = f_orderProperty;
        changeSupport.firePropertyChange(PROPERTY_ORDER_PROPERTY,
            l_oldValue, f_orderProperty);
    }

    public FaxListEntryProperties[] getOrderPropertyValues() {
        return Utils.createArrayWithLeadingNull(FaxListEntryProperties
            .values());
    }

    public OrderDirection getOrderDirection() {
        return orderDirection;
    }

    public void setOrderDirection(final OrderDirection f_orderDirection) {
        OrderDirection l_oldValue = this.orderDirection;
        this.orderDirection = f_orderDirection;
        changeSupport.firePropertyChange(PROPERTY_ORDER_DIRECTION,
            l_oldValue, f_orderDirection);
    }

    public OrderDirection[] getOrderDirectionValues() {
        return Utils.createArrayWithLeadingNull(OrderDirection.values());
    }

    public int getCountOffset() {
        return countOffset;
    }

    /**
     * The offset is not checked; any int, negative included, is sent to the server on the next
     * query.
     */
    public void setCountOffset(final int f_countOffset) {
        int l_oldValue = this.countOffset;
        this.countOffset = f_countOffset;
        changeSupport.firePropertyChange(PROPERTY_COUNT_OFFSET,
            l_oldValue, f_countOffset);
    }

    public int getCountLimit() {
        return countLimit;
    }

    /**
     * The limit is not checked; it goes to the server unchanged as the page size.
     */
    public void setCountLimit(final int f_countLimit) {
        int l_oldValue = this.countLimit;
        this.countLimit = f_countLimit;
        changeSupport.firePropertyChange(PROPERTY_COUNT_LIMIT,
            l_oldValue, f_countLimit);
    }

    public List<Integer> getSelectedRows() {
        // Returns the field itself, not a copy, so changes made by the view are what the do*
        // methods read.
        return selectedRows;
    }

    public FaxListEntryFolder getDestinationFolder() {
        return destinationFolder;
    }

    public void setDestinationFolder(
        final FaxListEntryFolder f_destinationFolder) {
        FaxListEntryFolder l_oldValue = this.destinationFolder;
        this.destinationFolder = f_destinationFolder;
        changeSupport.firePropertyChange(PROPERTY_DESTINATION_FOLDER,
            l_oldValue, f_destinationFolder);
    }

    public FaxListEntryFolder[] getDestinationFolderValues() {
        // No leading null entry here, since a move always needs a target folder.
        return FaxListEntryFolder.values();
    }

    /**
     * Each listener getter below returns the fixed instance created with the object.
     */
    public ActionListener getGetFaxListActionListener() {
        return getFaxListActionListener;
    }

    public ActionListener getDeleteFaxListEntryActionListener() {
        return deleteFaxListEntryActionListener;
    }

    public ActionListener getGetFaxFileUrlActionListener() {
        return getFaxFileUrlActionListener;
    }

    public ActionListener getGetFaxFileActionListener() {
        return getFaxFileActionListener;
    }

    public ActionListener getMoveFaxListEntryActionListener() {
        return moveFaxListEntryActionListener;
    }

    public ActionListener getDeleteFaxListEntriesActionListener() {
		return deleteFaxListEntriesActionListener;
	}
    public ActionListener getMoveFaxListEntriesActionListener() {
        return moveFaxListEntriesActionListener;
    }

    public ActionListener getBrowseFaxFileUrlActionListener() {
        return browseFaxFileUrlActionListener;
    }

    public ActionListener getOpenFaxFileActionListener() {
        return openFaxFileActionListener;
    }
}
