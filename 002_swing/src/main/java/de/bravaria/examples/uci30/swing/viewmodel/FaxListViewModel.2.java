package de.bravaria.examples.uci30.swing.viewmodel;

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
import de.bravaria.integration.uci.v30.client.utils.EventsProvider;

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
 * UCI fax list viewmodel that backs the fax list view.
 */
public class FaxListViewModel implements UciFaxListEvents, UciGroupEvents {
	
	private UciFaxListRequests faxListRequests;
	
	/**
	 * Creates a new instance.
	 * @param groupEventsProvider the group events provider
	 */
	public FaxListViewModel(EventsProvider<UciGroupEvents> groupEventsProvider) {
		// This runs before changeSupport is assigned (see the null check in
		// setGroupRestrictionValues). The value list starts as "" and "NON_GROUP" with no group
		// settings yet.
		this.setGroupRestrictionValues(Collections.emptyList());
		groupRestriction = "";
		// A null order property and direction are passed through to getFaxList unchanged.
		orderProperty = null;
		orderDirection = null;
		countOffset = 0;
		// The first request starts at offset 0 and asks for at most 14 entries.
		countLimit = 14;
		selectedRows = new ArrayList<Integer>();
		// Moves go to OLD until another destination is chosen.
		destinationFolder = FaxListEntryFolder.OLD;

		changeSupport = new PropertyChangeSupport(this);

		// Subscribing is the last step so that every field, including changeSupport, is set before
		// a groupSettingsChanged callback can arrive.
		groupEventsProvider.subscribeEvents(this);
	}

	public void setUciServiceRequests(UciServiceRequests uciServiceRequests) throws UciException {
		this.faxListRequests = uciServiceRequests.getRequests(UciFaxListRequests.class);
		// Fax list events are subscribed only once the request interface has been obtained. If
		// getRequests throws, no subscription happens.
		uciServiceRequests.subscribeEventsAsync(this, UciFaxListEvents.class);
	}

	@Override
	public void newFaxListEntry(FaxListEntry faxListEntry) {
		// Pushed entries are added to the table as they arrive.
		this.faxListTableModel.addEntry(faxListEntry);
	}

	@Override
	public void groupSettingsChanged(List<GroupSetting> groupSettings) {
		this.setGroupRestrictionValues(groupSettings);
	}

	private void doBrowseFaxFileUrl() {
		// A null or empty URL does nothing, for example before any URL has been fetched.
		if (!StringUtils.isEmpty(this.faxFileUrl)) {
			// Browsing clears the flag, so a fetched URL can be browsed once until doGetFaxFileUrl
			// succeeds again.
			this.setBrowseUrlIsAllowed(false);
			Desktop desktop = Desktop.getDesktop();
			try {
				// A malformed URL string or an unsupported desktop action ends in the catch block
				// and is only printed.
				desktop.browse(new URL(this.faxFileUrl).toURI());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void doOpenFaxFile() {
		// A null or empty path does nothing, for example before any fax file has been fetched.
		if (!StringUtils.isEmpty(this.faxFile)) {
			Desktop desktop = Desktop.getDesktop();
			try {
				desktop.open(new File(this.faxFile));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void doGetFaxList() {
		// faxListRequests is null until setUciServiceRequests succeeds. Before that, fetching does
		// nothing.
		if (faxListRequests != null) {
			try {
				// An unset upper bound means "now", taken at request time, so a repeated fetch
				// also includes faxes received since the last one.
				Date receivedBefore = this.receivedBefore != null ? this.receivedBefore : new Date();
				// An unset lower bound becomes new Date(0), the epoch (1970-01-01T00:00:00Z), so
				// no lower limit applies.
				Date receivedAfter = this.receivedAfter != null ? this.receivedAfter : new Date(0);
				// The selected restriction is either one of the two leading strings or a
				// GroupSetting. A GroupSetting is sent by its id, and a string is sent as it is.
				String groupRestriction = this.groupRestriction instanceof GroupSetting ? ((GroupSetting)this.groupRestriction).getId() : (String) this.groupRestriction;
				FaxList faxList = this.faxListRequests.getFaxList(receivedBefore, receivedAfter,
						this.folderRestriction, groupRestriction, this.orderProperty, this.orderDirection,
						this.countOffset, this.countLimit);

				// The fetched page replaces the table contents.
				this.faxListTableModel.setFaxList(faxList);
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	private void doDeleteFaxListEntry() {
		if (this.isEntrySelected()) {
			FaxListEntry entry = this.getSelectedEntry();
			try {
				this.faxListRequests.deleteFaxListEntry(entry.getId());
				// The table row is removed only after the server call returned without an
				// exception. On UciException, the table is left unchanged.
				this.faxListTableModel.removeEntry(this.selectedRows.get(0));
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	private void doDeleteFaxListEntries() {
		if (!this.selectedRows.isEmpty() && faxListRequests != null) {
			// IDs are read from the table before anything is removed, because row indexes point at
			// other entries once rows are gone.
			List<String> idsToDelete = computeSelectedEntryIds();
			try {
				this.faxListRequests.deleteFaxListEntries(idsToDelete);
				this.faxListTableModel.removeEntries(selectedRows);
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	private void doMoveFaxListEntry() {
		if (this.isEntrySelected()) {
			FaxListEntry entry = this.getSelectedEntry();
			try {
				this.faxListRequests.moveFaxListEntry(entry.getId(), this.destinationFolder);

				// The row is dropped only when the list is restricted to a folder other than the
				// destination. With no restriction (null), every folder is listed, so the entry
				// stays visible. With restriction OLD and destination OLD, it also stays.
				if (this.destinationFolder != this.folderRestriction && this.folderRestriction != null) {
					this.faxListTableModel.removeEntry(this.selectedRows.get(0));
				}
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	private void doMoveFaxListEntries() {
		if (!this.selectedRows.isEmpty() && faxListRequests != null) {
			List<String> idsToMove = computeSelectedEntryIds();
			try {
				this.faxListRequests.moveFaxListEntries(idsToMove, this.destinationFolder);

				// Same rule as for a single move: rows leave the table only when they no longer
				// match a non-null folder restriction.
				if (this.destinationFolder != this.folderRestriction && this.folderRestriction != null) {
					this.faxListTableModel.removeEntries(selectedRows);
				}
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	private void doGetFaxFileUrl() {
		if (this.isEntrySelected()) {
			FaxListEntry entry = this.getSelectedEntry();
			try {
				String fileUrl = this.faxListRequests.getFaxFileUrl(entry.getId());
				this.setFaxFileUrl(fileUrl);
				// Browsing is enabled only after a URL was fetched successfully for the selected
				// entry.
				this.setBrowseUrlIsAllowed(true);
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	private void doGetFaxFile() {
		if (this.isEntrySelected()) {
			FaxListEntry entry = this.getSelectedEntry();
			try {
				File file = this.faxListRequests.getFaxFile(entry.getId());

				// The absolute path is stored so that doOpenFaxFile opens the same file regardless
				// of the working directory.
				this.setFaxFile(file.getAbsolutePath());
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Single-entry actions run only when exactly one row is selected. With zero or several rows,
	 * they do nothing.
	 */
	private boolean isEntrySelected() {
		return this.selectedRows.size() == 1;
	}

	/**
	 * Returns null unless exactly one row is selected.
	 */
	private FaxListEntry getSelectedEntry() {
		if (this.isEntrySelected()) {
			return this.faxListTableModel.getEntry(this.selectedRows.get(0));
		}

		return null;
	}

	/**
	 * IDs come back in the order of selectedRows, which are indexes into the current table model.
	 */
	private List<String> computeSelectedEntryIds() {
		List<String> entryIds = new ArrayList<String>(this.selectedRows.size());
		for (Integer i : this.selectedRows) {
			entryIds.add(this.faxListTableModel.getEntry(i).getId());
		}
		return entryIds;
	}

	private final ActionListener getFaxListActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doGetFaxList();
		}
	};

	private final ActionListener deleteFaxListEntryActionListener = new ActionListener() {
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

	private final ActionListener getFaxFileUrlActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doGetFaxFileUrl();
		}
	};

	private final ActionListener getFaxFileActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doGetFaxFile();
		}
	};

	private final ActionListener moveFaxListEntryActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doMoveFaxListEntry();
		}
	};

	private final ActionListener moveFaxListEntriesActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doMoveFaxListEntries();
		}
	};

	private final ActionListener browseFaxFileUrlActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doBrowseFaxFileUrl();
		}
	};

	private final ActionListener openFaxFileActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doOpenFaxFile();
		}
	};

	/**
	 * Field initializers run before the constructor body, so the table model exists before any
	 * event subscription.
	 */
	private final FaxListTableModel faxListTableModel = new FaxListTableModel();

	/**
	 * Gets the fax list table model.
	 * @return the table model
	 */
	public TableModel getFaxListTableModel() {
		return faxListTableModel;
	}

	private String faxFileUrl;
	private String faxFile;

	boolean browseUrlIsAllowed = false;

	private Date receivedBefore = null;
	private Date receivedAfter = null;
	private FaxListEntryFolder folderRestriction = null;
	private List<Object> groupRestrictionValues;
	/**
	 * Holds either a String or a GroupSetting. It starts as "", the first entry of the value list.
	 */
	private Object groupRestriction;
	private FaxListEntryProperties orderProperty;
	private OrderDirection orderDirection;
	private int countOffset;
	private int countLimit;
	/**
	 * The getter hands out this same list instance, so callers change the selection by editing it
	 * directly. No property change is fired for it.
	 */
	private List<Integer> selectedRows;
	private FaxListEntryFolder destinationFolder;

	private final PropertyChangeSupport changeSupport;

	public static final String PROPERTY_FAX_FILE_URL = "faxFileUrl";
	public static final String PROPERTY_BROWSE_URL_IS_ALLOWED = "BrowseUrlIsAllowed";
	public static final String PROPERTY_FAX_FILE = "faxFile";
	public static final String PROPERTY_RECEIVED_BEFORE = "receivedBefore";
	public static final String PROPERTY_RECEIVED_AFTER = "receivedAfter";
	public static final String PROPERTY_FOLDER_RESTRICTION = "folderRestriction";
	public static final String PROPERTY_GROUP_RESTRICTION = "groupRestriction";
	public static final String PROPERTY_GROUP_RESTRICTION_VALUES = "groupRestrictionValues";
	public static final String PROPERTY_ORDER_PROPERTY = "orderProperty";
	public static final String PROPERTY_ORDER_DIRECTION = "orderDirection";
	public static final String PROPERTY_COUNT_OFFSET = "countOffset";
	public static final String PROPERTY_COUNT_LIMIT = "countLimit";
	public static final String PROPERTY_DESTINATION_FOLDER = "destinationFolder";

	/**
	 * Adds a property change listener.
	 * @param listener the listener to add
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Removes a property change listener.
	 * @param listener the listener to remove
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.changeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Gets the fax file URL.
	 * @return the fax file URL
	 */
	public String getFaxFileUrl() {
		return faxFileUrl;
	}

	public void setFaxFileUrl(String faxFileUrl) {
		String old = this.faxFileUrl;
		this.faxFileUrl = faxFileUrl;
		// PropertyChangeSupport fires only when the old and new values differ. Setting an equal
		// value notifies no one.
		this.changeSupport.firePropertyChange(PROPERTY_FAX_FILE_URL, old, faxFileUrl);
	}

	/**
	 * Gets whether the URL may be browsed.
	 * @return true if the URL may be browsed
	 */
	public boolean getBrowseUrlIsAllowed() {
		return browseUrlIsAllowed;
	}

	public void setBrowseUrlIsAllowed(boolean browseUrlIsAllowed) {
		boolean old = this.browseUrlIsAllowed;
		this.browseUrlIsAllowed = browseUrlIsAllowed;
		// Only an actual change of the flag reaches listeners.
		this.changeSupport.firePropertyChange(PROPERTY_BROWSE_URL_IS_ALLOWED, old, browseUrlIsAllowed);
	}

	/**
	 * Gets the local file path which holds the last downloaded fax.
	 * @return the file path
	 */
	public String getFaxFile() {
		return faxFile;
	}

	public void setFaxFile(String faxFile) {
		String old = this.faxFile;
		this.faxFile = faxFile;
		this.changeSupport.firePropertyChange(PROPERTY_FAX_FILE, old, faxFile);
	}

	/**
	 * Gets the receivedBefore date restriction in client time.
	 * @return the receivedBefore date in client time
	 */
	public Date getReceivedBefore() {
		return receivedBefore;
	}

	/**
	 * Sets the receivedBefore date restriction in client time.
	 * @param receivedBefore the receivedBefore date in client time
	 */
	public void setReceivedBefore(Date receivedBefore) {
		Date old = this.receivedBefore;
		this.receivedBefore = receivedBefore;
		this.changeSupport.firePropertyChange(PROPERTY_RECEIVED_BEFORE, old, receivedBefore);
	}

	/**
	 * Gets the receivedAfter date restriction in client time.
	 * @return the receivedAfter date in client time
	 */
	public Date getReceivedAfter() {
		return receivedAfter;
	}

	/**
	 * Sets the receivedAfter date restriction in client time.
	 * @param receivedAfter the receivedAfter date in client time
	 */
	public void setReceivedAfter(Date receivedAfter) {
		Date old = this.receivedAfter;
		this.receivedAfter = receivedAfter;
		this.changeSupport.firePropertyChange(PROPERTY_RECEIVED_AFTER, old, receivedAfter);
	}

	/**
	 * Gets the folder restriction (null for no restriction).
	 * @return the folder restriction
	 */
	public FaxListEntryFolder getFolderRestriction() {
		return folderRestriction;
	}

	/**
	 * Sets the folder restriction (null for no restriction).
	 * @param folderRestriction the folder restriction
	 */
	public void setFolderRestriction(FaxListEntryFolder folderRestriction) {
		FaxListEntryFolder old = this.folderRestriction;
		this.folderRestriction = folderRestriction;
		this.changeSupport.firePropertyChange(PROPERTY_FOLDER_RESTRICTION, old, folderRestriction);
	}

	/**
	 * Gets the folder restriction values.
	 * @return the folder restriction values
	 */
	public FaxListEntryFolder[] getFolderRestrictionValues() {
		return Utils.createArrayWithLeadingNull(FaxListEntryFolder.values());
	}

	/**
	 * Gets the group restriction (either a group ID or a group setting).
	 * @return the group restriction group ID or setting
	 */
	public Object getGroupRestriction() {
		return groupRestriction;
	}

	/**
	 * Sets the group restriction (either a group ID or a group setting).
	 * @param groupRestriction the group restriction group ID or setting
	 */
	public void setGroupRestriction(Object groupRestriction) {
		Object old = this.groupRestriction;
		this.groupRestriction = groupRestriction;
		this.changeSupport.firePropertyChange(PROPERTY_GROUP_RESTRICTION, old, groupRestriction);
	}

	public List<Object> getGroupRestrictionValues() {
		return groupRestrictionValues;
	}

	private void setGroupRestrictionValues(List<GroupSetting> groupSettings) {
		List<Object> old = this.groupRestrictionValues;
		// A fresh list is built each time so the old value handed to listeners is the previous
		// list, not the same instance. PropertyChangeSupport still fires nothing if both lists
		// hold equal elements.
		this.groupRestrictionValues = new ArrayList<Object>();
		// The values always begin with "" and "NON_GROUP", followed by the group settings. With
		// three settings, the list holds five values.
		this.groupRestrictionValues.add("");
		this.groupRestrictionValues.add("NON_GROUP");
		this.groupRestrictionValues.addAll(groupSettings);
		
		// The constructor calls this method before changeSupport is created, so the null check
		// keeps construction from failing. The first call therefore fires no event.
		if(this.changeSupport != null) this.changeSupport.firePropertyChange(PROPERTY_GROUP_RESTRICTION_VALUES, old, groupRestrictionValues);
	}

	/**
	 * Gets the fax list entry property to order by.
	 * @return the order property
	 */
	public FaxListEntryProperties getOrderProperty() {
		return orderProperty;
	}

	/**
	 * Sets the fax list entry property to order by.
	 * @param orderProperty the order property
	 */
	public void setOrderProperty(FaxListEntryProperties orderProperty) {
		FaxListEntryProperties old = this.orderProperty;
		this.orderProperty = orderProperty;
		this.changeSupport.firePropertyChange(PROPERTY_ORDER_PROPERTY, old, orderProperty);
	}

	/**
	 * Gets the fax list entry properties.
	 * @return the fax list entry properties
	 */
	public FaxListEntryProperties[] getOrderPropertyValues() {
		return Utils.createArrayWithLeadingNull(FaxListEntryProperties.values());
	}

	/**
	 * Gets order direction (ascending or descending).
	 * @return the order direction
	 */
	public OrderDirection getOrderDirection() {
		return orderDirection;
	}

	/**
	 * Sets order direction (ascending or descending).
	 * @param orderDirection the order direction
	 */
	public void setOrderDirection(OrderDirection orderDirection) {
		OrderDirection old = this.orderDirection;
		this.orderDirection = orderDirection;
		this.changeSupport.firePropertyChange(PROPERTY_ORDER_DIRECTION, old, orderDirection);
	}

	/**
	 * Gets the order direction (ascending or descending) values.
	 * @return the order direction values
	 */
	public OrderDirection[] getOrderDirectionValues() {
		return Utils.createArrayWithLeadingNull(OrderDirection.values());
	}

	/**
	 * Gets the offset pointer to begin the result list from.
	 * @return the offset
	 */
	public int getCountOffset() {
		return countOffset;
	}

	/**
	 * Sets the offset pointer to begin the result list from.
	 * @param countOffset the offset
	 */
	public void setCountOffset(int countOffset) {
		int old = this.countOffset;
		this.countOffset = countOffset;
		this.changeSupport.firePropertyChange(PROPERTY_COUNT_OFFSET, old, countOffset);
	}

	/**
	 * Gets the limit count of the result list.
	 * @return the limit
	 */
	public int getCountLimit() {
		return countLimit;
	}

	/**
	 * Sets the limit count of the result list.
	 * @param countLimit the limit
	 */
	public void setCountLimit(int countLimit) {
		int old = this.countLimit;
		this.countLimit = countLimit;
		this.changeSupport.firePropertyChange(PROPERTY_COUNT_LIMIT, old, countLimit);
	}

	/**
	 * Gets the selected fax list entry row numbers.
	 * @return the selected row numbers
	 */
	public List<Integer> getSelectedRows() {
		return selectedRows;
	}

	/**
	 * Gets the destination folder for moving fax list entries.
	 * @return the destination folder
	 */
	public FaxListEntryFolder getDestinationFolder() {
		return destinationFolder;
	}

	/**
	 * Sets the destination folder for moving fax list entries.
	 * @param destinationFolder the destination folder
	 */
	public void setDestinationFolder(FaxListEntryFolder destinationFolder) {
		FaxListEntryFolder old = this.destinationFolder;
		this.destinationFolder = destinationFolder;
		this.changeSupport.firePropertyChange(PROPERTY_DESTINATION_FOLDER, old, destinationFolder);
	}

	/**
	 * Gets the destination folder values.
	 * @return the destination folder values
	 */
	public FaxListEntryFolder[] getDestinationFolderValues() {
		// no null allowed here as it is not a good destination for move
		return FaxListEntryFolder.values();
	}

	/**
	 * Gets the actionListener for retrieving the fax list.
	 * @return the action listener.
	 */
	public ActionListener getGetFaxListActionListener() {
		return getFaxListActionListener;
	}

	/**
	 * Gets the actionListener for deleting a selected fax list entry.
	 * @return the action listener.
	 */
	public ActionListener getDeleteFaxListEntryActionListener() {
		return deleteFaxListEntryActionListener;
	}

	/**
	 * Gets the actionListener for retrieving a faxFileUrl for the selected fax list entry.
	 * @return the action listener.
	 */
	public ActionListener getGetFaxFileUrlActionListener() {
		return getFaxFileUrlActionListener;
	}

	/**
	 * Gets the actionListener for retrieving the faxFile for the selected fax list entry.
	 * @return the action listener.
	 */
	public ActionListener getGetFaxFileActionListener() {
		return getFaxFileActionListener;
	}

	/**
	 * Gets the actionListener for moving the selected fax list entry to the given destination folder.
	 * @return the action listener.
	 */
	public ActionListener getMoveFaxListEntryActionListener() {
		return moveFaxListEntryActionListener;
	}

	/**
	 * Gets the actionListener for deleting the selected fax list entries.
	 * @return the action listener.
	 */
	public ActionListener getDeleteFaxListEntriesActionListener() {
		return deleteFaxListEntriesActionListener;
	}

	/**
	 * Gets the actionListener for moving all selected fax list entries to the given destination folder.
	 * @return the action listener.
	 */
	public ActionListener getMoveFaxListEntriesActionListener() {
		return moveFaxListEntriesActionListener;
	}

	/**
	 * Gets the actionListener for browsing the retrieved faxFileUrl for the selected fax list entry.
	 * @return the action listener.
	 */
	public ActionListener getBrowseFaxFileUrlActionListener() {
		return browseFaxFileUrlActionListener;
	}

	/**
	 * Gets the actionListener for opening the retrieved faxFile for the selected fax list entry.
	 * @return the action listener.
	 */
	public ActionListener getOpenFaxFileActionListener() {
		return openFaxFileActionListener;
	}
}
