/*
 * View model for a Swing voicemail screen. It holds query filters, paging, row selection, mailbox
 * choices and the results of file requests as bound properties, and maps user actions onto a
 * voicemail list service, mirroring the results in a table model. setUciServiceRequests obtains
 * the service interface and subscribes this object, so newVoicemailListEntry receives pushed
 * entries. Each exposed ActionListener calls one private action method, which reads the current
 * state, calls the service, then updates the table model or a property. Setters report changes
 * through one shared PropertyChangeSupport, and setMailboxValues also rebuilds the restriction
 * choices, repairs the selected mailbox and forwards the list to the CallViewModel.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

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

public class VoicemailListViewModel implements UciVoicemailListEvents {
	private UciVoicemailListRequests voicemailListRequests;
	private CallViewModel callViewModel;
	private PhoneToUseProvider phoneToUseProvider;

	public VoicemailListViewModel(PhoneToUseProvider phoneToUseProvider, CallViewModel callViewModel) {
		// changeSupport is still null here, so the setters below skip firing events
		setMailboxValues(Collections.<Mailbox>emptyList());
		selectedMailbox = null;
		// The folder defaults to Old so a move always has a concrete target. The number starts as
		// the empty string, so both call-with-number actions do nothing until a number is entered.
		destinationFolder = VoicemailListEntryFolder.Old;
		originatingNumber = "";
		// Field initializers have already run at this point, so the table model and selectedRows
		// exist. Setters that fire without a null check, such as setVoicemailFile, must not run
		// before this assignment.
		changeSupport = new PropertyChangeSupport(this);
		this.phoneToUseProvider = phoneToUseProvider;
		this.callViewModel = callViewModel;
	}

	/**
	 * Both calls may throw UciException; if the subscription fails, voicemailListRequests is
	 * already set. Until this runs, the actions that test voicemailListRequests return without
	 * doing anything.
	 */
	public void setUciServiceRequests(UciServiceRequests uciServiceRequests) throws UciException {
		voicemailListRequests = uciServiceRequests.getRequests(UciVoicemailListRequests.class);
		uciServiceRequests.subscribeEventsAsync(this, UciVoicemailListEvents.class);
	}

	/**
	 * A pushed entry is appended to the table as is, whatever filter, folder or paging is
	 * currently applied.
	 */
	@Override
	public void newVoicemailListEntry(VoicemailListEntry voicemailListEntry) {
		voicemailListTableModel.addEntry(voicemailListEntry);
	}

	/**
	 * Opens the URL from the last doGetVoicemailFileUrl in the desktop browser; a null or empty
	 * URL does nothing. Failures inside the try, such as a malformed URL, are printed and
	 * swallowed.
	 */
	private void doBrowseVoicemailFileUrl() {
		if (!StringUtils.isEmpty(voicemailFileUrl)) {
			Desktop desktop = Desktop.getDesktop();
			try {
				desktop.browse(new URL(voicemailFileUrl).toURI());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the local file path stored by doGetVoicemailFile with the desktop's default
	 * application. A null or empty path does nothing, and failures inside the try are printed
	 * only.
	 */
	private void doOpenVoicemailFile() {
		if (!StringUtils.isEmpty(voicemailFile)) {
			Desktop desktop = Desktop.getDesktop();
			try {
				desktop.open(new File(voicemailFile));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Turns the filter fields into one query and replaces the table content with the result.
	 * Missing dates widen the range: with both null, the window runs from the epoch (new Date(0))
	 * to the current moment.
	 */
	private void doGetVoicemailList() {
		if (voicemailListRequests != null) {
			try {
				Date receivedBefore = getStartedBefore() != null ? getStartedBefore(): new Date();
				Date receivedAfter = getStartedAfter() != null ? getStartedAfter() : new Date(0);
				// No chosen mailbox restriction is sent as an empty id rather than null.
				final String mailboxRestrictionId;
				if (mailboxRestriction != null) {
					mailboxRestrictionId = mailboxRestriction.getId();
				} else {
					mailboxRestrictionId = "";
				}
				// Folder, order property and direction go out as null when unset; with the
				// defaults, offset 0 and limit 15 request the first fifteen entries.
				VoicemailList voicemailList = voicemailListRequests.getVoicemailList(receivedBefore, receivedAfter, mailboxRestrictionId, folderRestriction, orderProperty, orderDirection, countOffset, countLimit);
				voicemailListTableModel.setVoicemailList(voicemailList);
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Acts only when exactly one row is selected. The row leaves the table only after the service
	 * call returns, so a failed delete leaves the table unchanged.
	 */
	private void doDeleteVoicemailListEntry() {
		if (isEntrySelected()) {
			VoicemailListEntry entry = getSelectedEntry();
			try {
				voicemailListRequests.deleteVoicemailListEntry(entry.getId());
				voicemailListTableModel.removeEntry(selectedRows.get(0));
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The ids are collected before the request, and the rows are removed by the same selected
	 * indices only after the service call succeeds.
	 */
	private void doDeleteVoicemailListEntries() {
		if (!selectedRows.isEmpty() && voicemailListRequests != null) {
			List<String> idsToDelete = computeSelectedEntryIds();
			try {
				voicemailListRequests.deleteVoicemailListEntries(idsToDelete);
				voicemailListTableModel.removeEntries(selectedRows);
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps the selected row indices to entry ids in selection order; each index must be a valid
	 * row in the table model at call time.
	 */
	private List<String> computeSelectedEntryIds() {
		List<String> entryIds = new ArrayList<String>(selectedRows.size());
		for (Integer i : selectedRows) {
			entryIds.add(voicemailListTableModel.getEntry(i).getId());
		}
		return entryIds;
	}

	/**
	 * After a successful move, the row is removed only while the list is filtered to a folder
	 * other than the destination. Example: destination Old with restriction null keeps the row,
	 * while restriction set to any other folder removes it.
	 */
	private void doMoveVoicemailListEntry() {
		if (isEntrySelected()) {
			VoicemailListEntry entry = getSelectedEntry();
			try {
				voicemailListRequests.moveVoicemailListEntry(entry.getId(), destinationFolder);
				if (destinationFolder != folderRestriction && folderRestriction != null) {
					voicemailListTableModel.removeEntry(selectedRows.get(0));
				}
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same removal rule as the single move, applied to every selected row at once.
	 */
	private void doMoveVoicemailListEntries() {
		if (!selectedRows.isEmpty() && voicemailListRequests != null) {
			List<String> idsToMove = computeSelectedEntryIds();
			try {
				voicemailListRequests.moveVoicemailListEntries(idsToMove, destinationFolder);
				if (destinationFolder != folderRestriction && folderRestriction != null) {
					voicemailListTableModel.removeEntries(selectedRows);
				}
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores the returned URL through the setter, so listeners on voicemailFileUrl see it; the
	 * browse action reads this value later.
	 */
	private void doGetVoicemailFileUrl() {
		if (isEntrySelected()) {
			VoicemailListEntry entry = getSelectedEntry();
			try {
				String fileUrl = voicemailListRequests.getVoicemailFileUrl(entry.getId());
				setVoicemailFileUrl(fileUrl);
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The service returns a File, and its absolute path becomes the voicemailFile property used by
	 * the open action.
	 */
	private void doGetVoicemailFile() {
		if (isEntrySelected()) {
			VoicemailListEntry entry = getSelectedEntry();
			try {
				File file = voicemailListRequests.getVoicemailFile(entry.getId());
				setVoicemailFile(file.getAbsolutePath());
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * True for exactly one selected row; zero or several rows make all single-entry actions do
	 * nothing.
	 */
	private boolean isEntrySelected() {
		return selectedRows.size() == 1;
	}

	/**
	 * Returns null unless exactly one row is selected, so callers check isEntrySelected first.
	 */
	private VoicemailListEntry getSelectedEntry() {
		if (isEntrySelected()) {
			return voicemailListTableModel.getEntry(selectedRows.get(0));
		} else {
			return null;
		}
	}

	/**
	 * Replaces the mailbox list with the service result, which triggers the cascade in
	 * setMailboxValues.
	 */
	private void doGetMailboxes() {
		try {
			setMailboxValues(voicemailListRequests.getMailboxes());
		} catch (UciException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The phone comes from the provider at the moment of the call, not from stored state.
	 */
	private void doCallMailboxWithPhone() {
		if (selectedMailbox != null) {
			try {
				voicemailListRequests.callMailboxWithPhone(selectedMailbox.getId(), phoneToUseProvider.getPhoneToUse());
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Needs a selected mailbox and a number; StringUtils.isEmpty treats both null and "" as
	 * missing.
	 */
	private void doCallMailboxWithNumber() {
		if (selectedMailbox != null && !StringUtils.isEmpty(originatingNumber)) {
			try {
				voicemailListRequests.callMailboxWithNumber(selectedMailbox.getId(), originatingNumber);
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Calls the single selected voicemail from the typed number; does nothing if more than one row
	 * is selected or the number is empty.
	 */
	private void doCallVoicemailWithNumber() {
		if (isEntrySelected() && !StringUtils.isEmpty(originatingNumber)) {
			VoicemailListEntry entry = getSelectedEntry();
			try {
				voicemailListRequests.callVoicemailWithNumber(entry.getId(), originatingNumber);
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Calls the single selected voicemail with the provider's phone, following the same rule as
	 * doCallMailboxWithPhone.
	 */
	private void doCallVoicemailWithPhone() {
		if (isEntrySelected()) {
			VoicemailListEntry entry = getSelectedEntry();
			try {
				voicemailListRequests.callVoicemailWithPhone(entry.getId(), phoneToUseProvider.getPhoneToUse());
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each listener field wraps exactly one action method, and a getter below returns the same
	 * instance every time, so a view can attach it to a button once.
	 */
	private final ActionListener callMailboxWithPhoneActionListener = new ActionListener() {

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

	/**
	 * Created at field initialization, before the constructor body, and handed out by
	 * getVoicemailListTableModel as the live instance the actions update.
	 */
	private final VoicemailListTableModel voicemailListTableModel = new VoicemailListTableModel();
	/**
	 * These filter fields use null for no restriction; doGetVoicemailList supplies date defaults
	 * and passes the others through unchanged.
	 */
	private Date startedBefore = null;
	private Date startedAfter = null;
	private VoicemailListEntryFolder folderRestriction = null;
	private VoicemailListEntryProperties orderProperty = null;
	private OrderDirection orderDirection = null;
	private Mailbox mailboxRestriction = null;
	/**
	 * Paging window for the next query; the setters accept any int without range checks.
	 */
	private int countOffset = 0;
	private int countLimit = 15;

	/**
	 * Row indices into the table model; getSelectedRows returns this live list, so the view
	 * changes it directly and the actions read it at click time.
	 */
	private List<Integer> selectedRows = new ArrayList<Integer>();
	private String voicemailFileUrl;
	private String voicemailFile;
	private List<Mailbox> mailboxValues;
	private List<Mailbox> mailboxRestrictionValues;
	private Mailbox selectedMailbox;
	private VoicemailListEntryFolder destinationFolder;
	private String originatingNumber;

	/**
	 * Stays null during the constructor's setMailboxValues call, which is why only some setters
	 * test it.
	 */
	private final PropertyChangeSupport changeSupport;

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	public TableModel getVoicemailListTableModel() {
		return voicemailListTableModel;
	}

	public String getVoicemailFile() {
		return voicemailFile;
	}
	public static final String PROPERTY_VOICEMAIL_FILE = "voicemailFile";

	public void setVoicemailFile(String voicemailFile) {
		String old = this.voicemailFile;
		this.voicemailFile = voicemailFile;
		changeSupport.firePropertyChange(PROPERTY_VOICEMAIL_FILE, old, voicemailFile);
	}

	public String getVoicemailFileUrl() {
		return voicemailFileUrl;
	}
	public static final String PROPERTY_VOICEMAIL_FILE_URL = "voicemailFileUrl";

	public void setVoicemailFileUrl(String faxFileUrl) {
		String old = voicemailFileUrl;
		this.voicemailFileUrl = faxFileUrl;
		changeSupport.firePropertyChange(PROPERTY_VOICEMAIL_FILE_URL, old, faxFileUrl);
	}

	public Date getStartedBefore() {
		return startedBefore;
	}
	public static final String PROPERTY_STARTED_BEFORE = "startedBefore";

	public void setStartedBefore(Date receivedBefore) {
		Date old = startedBefore;
		this.startedBefore = receivedBefore;
		changeSupport.firePropertyChange(PROPERTY_STARTED_BEFORE, old, receivedBefore);
	}

	public Date getStartedAfter() {
		return startedAfter;
	}
	public static final String PROPERTY_STARTED_AFTER = "startedAfter";

	public void setStartedAfter(Date receivedAfter) {
		Date old = startedAfter;
		this.startedAfter = receivedAfter;
		changeSupport.firePropertyChange(PROPERTY_STARTED_AFTER, old, receivedAfter);
	}

	public VoicemailListEntryFolder getFolderRestriction() {
		return folderRestriction;
	}
	public static final String PROPERTY_FOLDER_RESTRICTION = "folderRestriction";

	public void setFolderRestriction(VoicemailListEntryFolder folderRestriction) {
		VoicemailListEntryFolder old = this.folderRestriction;
		this.folderRestriction = folderRestriction;
		changeSupport.firePropertyChange(PROPERTY_FOLDER_RESTRICTION, old, folderRestriction);
	}

	/**
	 * Folder filter choices come from Utils.createArrayWithLeadingNull over all enum values.
	 */
	public VoicemailListEntryFolder[] getFolderRestrictionValues() {
		return Utils.createArrayWithLeadingNull(VoicemailListEntryFolder.values());
	}

	public VoicemailListEntryProperties getOrderProperty() {
		return orderProperty;
	}
	public static final String PROPERTY_ORDER_PROPERTY = "orderProperty";

	public void setOrderProperty(VoicemailListEntryProperties orderProperty) {
		VoicemailListEntryProperties old = this.orderProperty;
		this.orderProperty = orderProperty;
		changeSupport.firePropertyChange(PROPERTY_ORDER_PROPERTY, old, orderProperty);
	}

	public VoicemailListEntryProperties[] getOrderPropertyValues() {
		return Utils.createArrayWithLeadingNull(VoicemailListEntryProperties.values());
	}

	public OrderDirection getOrderDirection() {
		return orderDirection;
	}
	public static final String PROPERTY_ORDER_DIRECTION = "orderDirection";

	public void setOrderDirection(OrderDirection orderDirection) {
		OrderDirection old = this.orderDirection;
		this.orderDirection = orderDirection;
		changeSupport.firePropertyChange(PROPERTY_ORDER_DIRECTION, old, orderDirection);
	}

	public OrderDirection[] getOrderDirectionValues() {
		return Utils.createArrayWithLeadingNull(OrderDirection.values());
	}

	public int getCountOffset() {
		return countOffset;
	}
	public static final String PROPERTY_COUNT_OFFSET = "countOffset";

	public void setCountOffset(int countOffset) {
		int old = this.countOffset;
		this.countOffset = countOffset;
		// The ints are boxed, and PropertyChangeSupport sends no event when old and new are equal,
		// so setting the same offset again notifies nobody.
		changeSupport.firePropertyChange(PROPERTY_COUNT_OFFSET, old, countOffset);
	}

	public int getCountLimit() {
		return countLimit;
	}
	public static final String PROPERTY_COUNT_LIMIT = "countLimit";

	public void setCountLimit(int countLimit) {
		int old = this.countLimit;
		this.countLimit = countLimit;
		changeSupport.firePropertyChange(PROPERTY_COUNT_LIMIT, old, countLimit);
	}

	/**
	 * Returns the list itself, so changes made by the caller change the selection the actions see.
	 */
	public List<Integer> getSelectedRows() {
		return selectedRows;
	}

	public VoicemailListEntryFolder getDestinationFolder() {
		return destinationFolder;
	}
	public static final String PROPERTY_DESTINATION_FOLDER = "destinationFolder";

	public void setDestinationFolder(VoicemailListEntryFolder destinationFolder) {
		VoicemailListEntryFolder old = this.destinationFolder;
		this.destinationFolder = destinationFolder;
		changeSupport.firePropertyChange(PROPERTY_DESTINATION_FOLDER, old, destinationFolder);
	}

	/**
	 * Destination choices are the plain enum values, unlike the folder filter choices built by
	 * Utils.createArrayWithLeadingNull.
	 */
	public VoicemailListEntryFolder[] getDestinationFolderValues() {
		return VoicemailListEntryFolder.values();
	}

	public List<Mailbox> getMailboxRestrictionValues() {
		return mailboxRestrictionValues;
	}
	public static final String PROPERTY_MAILBOX_RESTRICTION_VALUES = "mailboxRestrictionValues";

	/**
	 * Builds a new list each time, with null first and then the current mailboxes, so a combo box
	 * can offer "no restriction". Example: mailboxes [A, B] give [null, A, B]. A new instance also
	 * means the event's old and new values are different objects.
	 */
	public void updateMailboxRestrictionValues() {
		List<Mailbox> old = mailboxRestrictionValues;
		mailboxRestrictionValues = new LinkedList<Mailbox>();
		mailboxRestrictionValues.add(null);
		if (mailboxValues != null) {
			mailboxRestrictionValues.addAll(mailboxValues);
		}

		if (changeSupport != null) {
			changeSupport.firePropertyChange(PROPERTY_MAILBOX_RESTRICTION_VALUES, old, mailboxRestrictionValues);
		}
	}

	public Mailbox getMailboxRestriction() {
		return mailboxRestriction;
	}
	public static final String PROPERTY_MAILBOX_RESTRICTION = "mailboxRestriction";

	public void setMailboxRestriction(Mailbox mailboxRestriction) {
		Mailbox old = this.mailboxRestriction;
		this.mailboxRestriction = mailboxRestriction;
		changeSupport.firePropertyChange(PROPERTY_MAILBOX_RESTRICTION, old, mailboxRestriction);
	}

	public List<Mailbox> getMailboxValues() {
		return mailboxValues;
	}
	public static final String PROPERTY_MAILBOX_VALUES = "mailboxValues";

	/**
	 * Order matters: the new list is stored and announced, the restriction choices are rebuilt
	 * from it, the selected mailbox is repaired against it, and the call view model gets it last.
	 * During construction callViewModel is still null, so the initial empty list is not forwarded.
	 */
	public void setMailboxValues(List<Mailbox> mailboxValues) {
		List<Mailbox> old = this.mailboxValues;
		this.mailboxValues = mailboxValues;
		if (changeSupport != null) {
			changeSupport.firePropertyChange(PROPERTY_MAILBOX_VALUES, old, mailboxValues);
		}
		updateMailboxRestrictionValues();
		updateSelectedMailbox();
		if (callViewModel != null) {
			callViewModel.setMailboxValues(mailboxValues);
		}
	}

	/**
	 * Keeps the selected mailbox inside the current list. Example: with selection B, a new list
	 * [A, C] selects A and an empty list selects null. A null list leaves the selection as it is.
	 */
	private void updateSelectedMailbox() {
		if (mailboxValues != null && !mailboxValues.contains(selectedMailbox)) {
			if (mailboxValues.isEmpty()) {
				setSelectedMailbox(null);
			} else {
				setSelectedMailbox(mailboxValues.get(0));
			}
		}
	}

	public Mailbox getSelectedMailbox() {
		return selectedMailbox;
	}
	public static final String PROPERTY_SELECTED_MAILBOX = "selectedMailbox";

	/**
	 * Guards changeSupport because updateSelectedMailbox reaches this setter during construction.
	 */
	public void setSelectedMailbox(Mailbox selectedMailbox) {
		Mailbox old = this.selectedMailbox;
		this.selectedMailbox = selectedMailbox;
		if (changeSupport != null) {
			changeSupport.firePropertyChange(PROPERTY_SELECTED_MAILBOX, old, selectedMailbox);
		}
	}

	public ActionListener getGetGetMailboxesActionListener() {
		return getGetMailboxesActionListener;
	}

	public String getOriginatingNumber() {
		return originatingNumber;
	}
	public static final String PROPERTY_ORIGINATING_NUMBER = "originatingNumber";

	public void setOriginatingNumber(String originatingNumber) {
		String old = this.originatingNumber;
		this.originatingNumber = originatingNumber;
		changeSupport.firePropertyChange(PROPERTY_ORIGINATING_NUMBER, old, originatingNumber);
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
}
