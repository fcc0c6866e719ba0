/*
 * Drives a monitor-list screen. It holds query parameters bound to a form, loads the matching
 * entries into a MonitorListTableModel, and tracks which rows are selected to enable or disable
 * actions. It deletes the selected entries, opens one, or looks up its file URL.
 * setUciServiceRequests must run before any action fires, because each request goes through
 * uciMonitorListRequests. Each settable property announces its changes through changeSupport under
 * the public name constants, so the view can bind to them. When the selection changes, row indexes
 * are turned into entry ids, and the delete and download actions work on those ids instead of on
 * rows.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciMonitorListRequests;
import de.bravaria.integration.uci.java.v30.types.MonitorList;
import de.bravaria.integration.uci.java.v30.values.MonitorListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;
import de.bravaria.integration.uci.v30.client.UciServiceRequests;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class MonitorCallViewModel {
	
	private UciMonitorListRequests uciMonitorListRequests;
	
	public void setUciServiceRequests(UciServiceRequests uciServiceRequests) throws UciException {
		uciMonitorListRequests = uciServiceRequests.getRequests(UciMonitorListRequests.class);
	}

	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	private MonitorListTableModel monitorListTableModel = new MonitorListTableModel();
	
	/**
	 * Nothing in this class writes to this list. The view fills it through the reference from
	 * getSelectedRows before the selection listener runs, and each entry must be a valid row index
	 * of monitorListTableModel.
	 */
	private List<Integer> selectedRows = new ArrayList<Integer>();
	
	
	/**
	 * Each flag starts false, so every action is disabled until a selection is made.
	 */
	private boolean downloadEntryIsAllowed = false;
	private boolean deleteEntriesIsAllowed = false;
	private boolean deleteEntryIsAllowed = false;
	private boolean getDownloadPathIsAllowed = false;
	
	public static final String GET_DOWNLOAD_PATH_IS_ALLOWED = "getDownloadPathIsAllowed";
	public static final String DELETE_ENTRY_IS_ALLOWED = "deleteEntryIsAllowed";
	public static final String DELETE_ENTRIES_IS_ALLOWED = "deleteEntriesIsAllowed";
	public static final String DOWNLOAD_ENTRY_IS_ALLOWED = "downloadEntryIsAllowed";
	
	public boolean getGetDownloadPathIsAllowed() {
		return getDownloadPathIsAllowed;
	}
	
	public void setGetDownloadPathIsAllowed(boolean getDownloadPathIsAllowed) {
		final boolean old = this.getDownloadPathIsAllowed;
		this.getDownloadPathIsAllowed = getDownloadPathIsAllowed;
		changeSupport.firePropertyChange(GET_DOWNLOAD_PATH_IS_ALLOWED, old, getDownloadPathIsAllowed);
	}
	
	public boolean getDeleteEntryIsAllowed() {
		return deleteEntryIsAllowed;
	}
	
	public void setDeleteEntryIsAllowed(boolean deleteEntryIsAllowed) {
		final boolean old = this.deleteEntryIsAllowed;
		this.deleteEntryIsAllowed = deleteEntryIsAllowed;
		changeSupport.firePropertyChange(DELETE_ENTRY_IS_ALLOWED, old, deleteEntryIsAllowed);
	}
	
	public boolean getDeleteEntriesIsAllowed() {
		return deleteEntriesIsAllowed;
	}
	
	public void setDeleteEntriesIsAllowed(boolean deleteEntriesIsAllowed) {
		final boolean old = this.deleteEntriesIsAllowed;
		this.deleteEntriesIsAllowed = deleteEntriesIsAllowed;
		changeSupport.firePropertyChange(DELETE_ENTRIES_IS_ALLOWED, old, deleteEntriesIsAllowed);
	}
	
	public boolean getdownloadEntryIsAllowed() {
		return downloadEntryIsAllowed;
	}
	
	public void setDownloadEntryIsAllowed(boolean downloadEntryIsAllowed) {
		final boolean old = this.downloadEntryIsAllowed;
		this.downloadEntryIsAllowed = downloadEntryIsAllowed;
		changeSupport.firePropertyChange(DOWNLOAD_ENTRY_IS_ALLOWED, old, downloadEntryIsAllowed);
	}

	public TableModel getMonitorListTableModel() {
		return monitorListTableModel;
	}
	
	public List<Integer> getSelectedRows() {
		return selectedRows;
	}
	
	/**
	 * updateSelectedListEntries replaces this list instead of refilling it, and it empties any
	 * list obtained earlier through the getter.
	 */
	private List<String> selectedMonitorEntryIds = new ArrayList<String>();
	public List<String> getSelectedMonitorEntryIds() {
		return selectedMonitorEntryIds;
	}
	public void setSelectedMonitorEntryIds(List<String> selectedMonitorEntryIds) {
		this.selectedMonitorEntryIds = selectedMonitorEntryIds;
	}

	// --- downloadPathMonitor ---------------------------------------------------------
	
	public static final String DOWNLOAD_PATH_MONITOR = "downloadPathMonitor";
	
	/**
	 * Holds the file URL fetched for the selected entry; it is set to "" whenever the selection
	 * changes.
	 */
	private String downloadPathMonitor;
	
	public String getDownloadPathMonitor() {
		return downloadPathMonitor;
	}
	
	public void setDownloadPathMonitor(String downloadPathMonitor) {
		final String old = this.downloadPathMonitor;
		this.downloadPathMonitor = downloadPathMonitor;
		changeSupport.firePropertyChange(DOWNLOAD_PATH_MONITOR, old, downloadPathMonitor);
	}
	
	// --- orderDirectionMonitor -------------------------------------------------------
	
	
	public static final String PROPERTY_ORDER_DIRECTION_MONITOR = "orderDirectionMonitor";

	/**
	 * Stays null until a direction is chosen, and is passed unchanged to getMonitorList.
	 */
	private OrderDirection orderDirectionMonitor = null;
	
	public OrderDirection getOrderDirectionMonitor() {
		return orderDirectionMonitor;
	}
	
	public void setOrderDirectionMonitor(OrderDirection orderDirectionMonitor) {
		final OrderDirection old = this.orderDirectionMonitor;
		this.orderDirectionMonitor = orderDirectionMonitor;
		changeSupport.firePropertyChange(PROPERTY_ORDER_DIRECTION_MONITOR, old, orderDirectionMonitor);
	}

	public OrderDirection[] getOrderDirectionMonitorValues() {
		// Builds the direction choices by applying Utils.createArrayWithLeadingNull to all
		// OrderDirection constants.
		return Utils.createArrayWithLeadingNull(OrderDirection.values());
	}
	
	// --- orderDirectionMonitor ends --------------------------------------------------

	// --- monitorListEntryProperties --------------------------------------------------

	public static final String MONITOR_LIST_ENTRY_PROPERTIES = "monitorListEntryProperties";

	/**
	 * The sort property for the query; like orderDirectionMonitor it starts null and is passed to
	 * getMonitorList as it is.
	 */
	private MonitorListEntryProperties monitorListEntryProperties = null;
	
	public MonitorListEntryProperties getMonitorListEntryProperties() {
		return monitorListEntryProperties;
	}
	
	public void setMonitorListEntryProperties(MonitorListEntryProperties monitorListEntryProperties) {
		final MonitorListEntryProperties old = this.monitorListEntryProperties;
		this.monitorListEntryProperties = monitorListEntryProperties;
		changeSupport.firePropertyChange(MONITOR_LIST_ENTRY_PROPERTIES, old, monitorListEntryProperties);
	}

	public MonitorListEntryProperties[] getMonitorListEntryPropertiesValues() {
		return Utils.createArrayWithLeadingNull(MonitorListEntryProperties.values());
	}
	
	// --- monitorListEntryProperties ends ---------------------------------------------
	
	// --- offsetMonitor ---------------------------------------------------------------

	public static final String OFFSET_MONITOR = "offsetMonitor";
	
	/**
	 * Kept as text for the form and parsed with Integer.parseInt only when the list is fetched.
	 */
	private String offsetMonitor = "0";
	
	public String getOffsetMonitor() {
		return offsetMonitor;
	}
	
	public void setOffsetMonitor(String offsetMonitor) {
		final String old = this.offsetMonitor;
		this.offsetMonitor = offsetMonitor;
		changeSupport.firePropertyChange(OFFSET_MONITOR, old, offsetMonitor);
	}
	
	// --- offsetMonitor ends ----------------------------------------------------------
	
	// --- limitMonitor ----------------------------------------------------------------

	public static final String LIMIT_MONITOR = "limitMonitor";
	
	/**
	 * Text that is not a whole number, such as "15a", makes the fetch fail with
	 * NumberFormatException before any request is sent.
	 */
	private String limitMonitor = "15";
	
	public String getLimitMonitor() {
		return limitMonitor;
	}
	
	public void setLimitMonitor(String limitMonitor) {
		final String old = this.limitMonitor;
		this.limitMonitor = limitMonitor;
		changeSupport.firePropertyChange(LIMIT_MONITOR, old, limitMonitor);
	}
	
	// --- limitMonitor ends -----------------------------------------------------------
	
	// --- startedAfterMonitor ---------------------------------------------------------
	
	public static final String STARTED_AFTER_MONITOR = "startedAfterMonitor";
	
	/**
	 * The lower time bound starts at the epoch, millisecond 0.
	 */
	private Date startedAfterMonitor = new Date(0);
	
	public Date getStartedAfterMonitor() {
		return startedAfterMonitor;
	}
	
	public void setStartedAfterMonitor(Date startedAfterMonitor) {
		final Date old = this.startedAfterMonitor;
		this.startedAfterMonitor = startedAfterMonitor;
		changeSupport.firePropertyChange(STARTED_AFTER_MONITOR, old, startedAfterMonitor);
	}
	
	// --- startedAfterMonitor ends ----------------------------------------------------
	
	// --- startedBeforeMonitor --------------------------------------------------------
	
	public static final String STARTED_BEFORE_MONITOR = "startedBeforeMonitor";
	
	/**
	 * Set to the moment this view model is constructed and never advanced afterwards unless the
	 * setter is called.
	 */
	private Date startedBeforeMonitor = new Date(System.currentTimeMillis());
	
	public Date getStartedBeforeMonitor() {
		return startedBeforeMonitor;
	}
	
	public void setStartedBeforeMonitor(Date startedBeforeMonitor) {
		final Date old = this.startedBeforeMonitor;
		this.startedBeforeMonitor = startedBeforeMonitor;
		changeSupport.firePropertyChange(STARTED_BEFORE_MONITOR, old, startedBeforeMonitor);
	}
	
	// --- startedBeforeMonitor ends ---------------------------------------------------

	private void updateSelectedListEntries() {
		// Clears a URL shown for the previous selection, so it cannot be taken for the new one.
		setDownloadPathMonitor("");
		
		List<String> tmp = new ArrayList<String>();
		// Empties the old list in place and then swaps in the new one. For example, selected rows
		// 0 and 2 yield the ids of those two entries, in selection order.
		selectedMonitorEntryIds.clear();
		for (int row : selectedRows) {
			tmp.add(monitorListTableModel.getListEntry(row).getId());
		}
		selectedMonitorEntryIds = tmp;
	}
	
	/**
	 * Sets the four action flags from the size of the selection. With none selected all four are
	 * off, and with exactly one all four are on. With two or more, for example three rows, only
	 * bulk delete stays on, because the single-entry actions need exactly one id.
	 */
	private void doCheckSelectedRows() {
		if (selectedRows.size() == 0) {
			setGetDownloadPathIsAllowed(false);
			setDownloadEntryIsAllowed(false);
			setDeleteEntryIsAllowed(false);
			setDeleteEntriesIsAllowed(false);
		} else if (selectedRows.size() == 1) {
			setGetDownloadPathIsAllowed(true);
			setDownloadEntryIsAllowed(true);
			setDeleteEntryIsAllowed(true);
			setDeleteEntriesIsAllowed(true);
		} else {
			setGetDownloadPathIsAllowed(false);
			setDownloadEntryIsAllowed(false);
			setDeleteEntryIsAllowed(false);
			setDeleteEntriesIsAllowed(true);
		}
	}

	public ListSelectionListener getSelectedRowsListener() {
		return selectedRowsListSelectionListener;
	}
	
	private final ListSelectionListener selectedRowsListSelectionListener = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// The ids are rebuilt before the flags change, so a listener reacting to a flag that
			// turns on already finds the matching ids.
			updateSelectedListEntries();
			doCheckSelectedRows();
		}
	};

	public ActionListener getAllMonitorsActionListener() {
		return allMonitorsActionListener;
	}
	
	private ActionListener allMonitorsActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doGetAllMonitorsActionListener();
		}
	};
	
	public ActionListener getDeleteMonitorEntriesActionListener() {
		return deleteMonitorEntriesActionListener;
	}
	
	public ActionListener getDownloadMonitorEntryActionListener() {
		return doDownloadMonitorEntryActionListener;
	}
	
	public ActionListener getGetDownloadFileUrlMonitorEntryActionListener() {
		return doGetDownloadFileUrlMonitorEntryActionListener;
	}
	
	public ActionListener getDeleteMonitorEntryActionListener() {
		return deleteMonitorEntryActionListener;
	}
	
	private ActionListener deleteMonitorEntryActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doDeleteMonitorEntry();
		}
	};
	
	private ActionListener deleteMonitorEntriesActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doDeleteMonitorEntries();
		}
	};

	/**
	 * Reads every query parameter at call time and replaces the table contents with the returned
	 * entries. Any failure, including a parse error in offset or limit, is printed and leaves the
	 * table unchanged.
	 */
	private void doGetAllMonitorsActionListener () {
		try {
			int offset = Integer.parseInt(offsetMonitor);
			int limit = Integer.parseInt(limitMonitor);
			MonitorList monitorList = uciMonitorListRequests.getMonitorList(startedAfterMonitor, startedBeforeMonitor, monitorListEntryProperties, orderDirectionMonitor, offset, limit);
			monitorListTableModel.setMonitorList(monitorList.getEntries());
		} catch (UciException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void doDeleteMonitorEntry() {
		try {
			// Acts only when exactly one id is selected; with more, nothing happens here and the
			// bulk delete applies instead.
			if (selectedMonitorEntryIds.size() == 1) {
				final String id = selectedMonitorEntryIds.get(0);
				uciMonitorListRequests.deleteMonitorListEntry(id);
				// Runs only after the server call returns without an exception, so a failed delete
				// leaves the row in the table.
				monitorListTableModel.removeEntry(id);
			}
		} catch (UciException ex) {
			ex.printStackTrace();
		}
	}
	
	private void doDeleteMonitorEntries() {
		try {
			if (selectedMonitorEntryIds.size() >= 1) {
				// Sends the current id list itself; the table rows are removed afterwards only if
				// the request succeeds.
				uciMonitorListRequests.deleteMonitorListEntries(selectedMonitorEntryIds);
				monitorListTableModel.removeEntries(selectedMonitorEntryIds);
			}
		} catch (UciException ex) {
			ex.printStackTrace();
		}
	}
	
	private ActionListener doDownloadMonitorEntryActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doDownloadMonitorEntry();
		}
	};
	
	private void doDownloadMonitorEntry() {
		try {
			if (selectedMonitorEntryIds.size() == 1) {
				// Fetches the entry's file and hands it to the desktop's default application for
				// that file type.
				File file = uciMonitorListRequests.getMonitorFile(selectedMonitorEntryIds.get(0));
				final Desktop desktop = Desktop.getDesktop();
				
				try {
					desktop.open(file);
				} catch(Exception exception) {
					// An error while opening the file is printed here, apart from request errors,
					// which the outer catch handles.
					exception.printStackTrace();
				}
			}
		} catch (UciException ex) {
			ex.printStackTrace();
		}
	}
	
	private ActionListener doGetDownloadFileUrlMonitorEntryActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doGetDownloadFileUrlMonitorEntry();
		}
	};
	
	private void doGetDownloadFileUrlMonitorEntry() {
		try {			
			if (selectedMonitorEntryIds.size() == 1) {
				String fileUrl = uciMonitorListRequests.getMonitorFileUrl(selectedMonitorEntryIds.get(0));
				// Publishes the URL through the downloadPathMonitor property, so bound views show
				// it until the next selection change clears it.
				setDownloadPathMonitor(fileUrl);
			}
		} catch (UciException ex) {
			ex.printStackTrace();
		}
	}
}
