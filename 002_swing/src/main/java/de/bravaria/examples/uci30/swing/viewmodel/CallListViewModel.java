/*
 * Holds the filter, order and paging settings for fetching a call list, runs the fetch, delete and
 * callback requests from action listeners, and keeps the results in a CallListTableModel. Each
 * setter fires a property change so bound widgets follow the value. The group choices are rebuilt
 * whenever group settings arrive through the subscribed group events. The request object exists
 * only after setUciServiceRequests has run. The selected row list is shared by reference through
 * getSelectedRows, and the delete and callback actions read whatever indexes it holds when they
 * run.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.com.rpc.common.events.EventsProvider;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.events.UciGroupEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallListRequests;
import de.bravaria.integration.uci.java.v30.types.CallListEntry;
import de.bravaria.integration.uci.java.v30.types.GroupSetting;
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult;
import de.bravaria.integration.uci.java.v30.values.GroupRestriction;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;
import de.bravaria.integration.uci.v30.client.UciServiceRequests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.swing.table.TableModel;

/**
 * View model of the call list tab: the restrictions and order of the call list, its entries, and the
 * actions on the selected entries.
 */
public class CallListViewModel implements UciGroupEvents {

	/**
	 * For object values an event is skipped only when old and new are equal and non-null, so a
	 * change from null to null still fires.
	 */
	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public static final String PROPERTY_START_AFTER = "startAfter";
	public static final String PROPERTY_START_BEFORE = "startBefore";
	public static final String PROPERTY_DIRECTION_RESTRICTION = "directionRestriction";
	public static final String PROPERTY_RESULT_RESTRICTION = "resultRestriction";
	public static final String PROPERTY_GROUP_RESTRICTION = "groupRestriction";
	public static final String PROPERTY_GROUP_RESTRICTION_VALUES = "groupRestrictionValues";
	public static final String PROPERTY_ORDER_PROPERTY = "orderProperty";
	public static final String PROPERTY_ORDER_DIRECTION = "orderDirection";
	public static final String PROPERTY_COUNT_OFFSET = "countOffset";
	public static final String PROPERTY_COUNT_LIMIT = "countLimit";

	private final PhoneToUseProvider phoneToUseProvider;

	private UciCallListRequests callListRequests;

	/**
	 * The getter exposes this only as a TableModel, so row changes go through this class.
	 */
	private final CallListTableModel callListTableModel = new CallListTableModel();

	private final List<Integer> selectedRows = new ArrayList<Integer>();

	private Date startAfter;
	private Date startBefore;
	private CallListEntryDirection directionRestriction;
	private CallListEntryResult resultRestriction;
	private List<Object> groupRestrictionValues;
	/**
	 * Starts as the empty string, which is also the first entry of the group choices, so the
	 * choice starts on that entry.
	 */
	private Object groupRestriction = "";
	private CallListEntryProperties orderProperty;
	private OrderDirection orderDirection;
	/**
	 * Paging values are passed unchanged to getCallList; a fresh view model asks from offset 0
	 * with limit 14.
	 */
	private int countOffset = 0;
	private int countLimit = 14;

	private final ActionListener getCallListActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doGetCallList();
		}
	};

	private final ActionListener deleteCallListEntryActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doDeleteCallListEntry();
		}
	};

	private final ActionListener deleteCallListEntriesActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doDeleteCallListEntries();
		}
	};

	private final ActionListener callbackCallListEntryActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doCallbackCallListEntry();
		}
	};

	/**
	 * The group choices are filled before subscribing, so the list is non-null when the first
	 * groupSettingsChanged arrives or a view reads it.
	 */
	public CallListViewModel(EventsProvider<UciGroupEvents> groupEventsProvider, PhoneToUseProvider phoneToUseProvider) {
		this.phoneToUseProvider = phoneToUseProvider;
		setGroupRestrictionValues(Collections.<GroupSetting>emptyList());
		groupEventsProvider.subscribeEvents(this);
	}

	/**
	 * Until this runs, callListRequests is null and doGetCallList does nothing; a UciException
	 * from getRequests goes to the caller.
	 */
	public void setUciServiceRequests(UciServiceRequests uciServiceRequests) throws UciException {
		callListRequests = uciServiceRequests.getRequests(UciCallListRequests.class);
	}

	@Override
	public void groupSettingsChanged(List<GroupSetting> groupSettings) {
		setGroupRestrictionValues(groupSettings);
	}

	/**
	 * Builds the request from the current settings and replaces the table's entries with the
	 * result; on a UciException only the stack trace is printed and the table keeps its rows.
	 */
	private void doGetCallList() {
		if (callListRequests != null) {
			try {
				// Empty bounds are filled in: startBefore becomes the current time and startAfter
				// becomes new Date(0), the epoch, so both ends are always sent, with before first.
				Date before = startBefore != null ? startBefore : new Date();
				Date after = startAfter != null ? startAfter : new Date(0);
				// A chosen GroupSetting is sent as its id. Any other choice, the initial empty
				// string included, is cast to String, so every value stored here must be a
				// GroupSetting or a String.
				String group = groupRestriction instanceof GroupSetting ? ((GroupSetting) groupRestriction).getId()
						: (String) groupRestriction;
				callListTableModel.setCallList(callListRequests.getCallList(before, after, directionRestriction,
						resultRestriction, group, orderProperty, orderDirection, countOffset, countLimit));
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Acts only when exactly one row is selected; the row leaves the table only after the server
	 * deletion returned without throwing.
	 */
	private void doDeleteCallListEntry() {
		if (selectedRows.size() == 1) {
			int row = selectedRows.get(0);
			try {
				callListRequests.deleteCallListEntry(callListTableModel.getEntry(row).getId());
				callListTableModel.removeEntry(row);
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads every id while the indexes still match the table; after a successful request
	 * removeEntries drops those rows, and on failure the table stays as it was.
	 */
	private void doDeleteCallListEntries() {
		if (!selectedRows.isEmpty()) {
			List<String> entryIds = new ArrayList<String>(selectedRows.size());
			for (int row : selectedRows) {
				entryIds.add(callListTableModel.getEntry(row).getId());
			}
			try {
				callListRequests.deleteCallListEntries(entryIds);
				callListTableModel.removeEntries(selectedRows);
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Needs exactly one selected row; each click sends the phone from phoneToUseProvider and a new
	 * random UUID string.
	 */
	private void doCallbackCallListEntry() {
		if (selectedRows.size() == 1) {
			CallListEntry entry = callListTableModel.getEntry(selectedRows.get(0));
			try {
				callListRequests.placeCallbackCallWithPhone(entry.getId(), phoneToUseProvider.getPhoneToUse(),
						UUID.randomUUID().toString());
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	public ActionListener getGetCallListActionListener() {
		return getCallListActionListener;
	}

	public ActionListener getDeleteCallListEntryActionListener() {
		return deleteCallListEntryActionListener;
	}

	public ActionListener getDeleteCallListEntriesActionListener() {
		return deleteCallListEntriesActionListener;
	}

	public ActionListener getCallbackCallListEntryActionListener() {
		return callbackCallListEntryActionListener;
	}

	public TableModel getCallListTableModel() {
		return callListTableModel;
	}

	/**
	 * Returns the live list, not a copy, so whatever fills it is seen by the delete and callback
	 * actions.
	 */
	public List<Integer> getSelectedRows() {
		return selectedRows;
	}

	public Date getStartAfter() {
		return startAfter;
	}

	public void setStartAfter(Date startAfter) {
		Date old = this.startAfter;
		this.startAfter = startAfter;
		changeSupport.firePropertyChange(PROPERTY_START_AFTER, old, startAfter);
	}

	public Date getStartBefore() {
		return startBefore;
	}

	public void setStartBefore(Date startBefore) {
		Date old = this.startBefore;
		this.startBefore = startBefore;
		changeSupport.firePropertyChange(PROPERTY_START_BEFORE, old, startBefore);
	}

	public CallListEntryDirection getDirectionRestriction() {
		return directionRestriction;
	}

	public void setDirectionRestriction(CallListEntryDirection directionRestriction) {
		CallListEntryDirection old = this.directionRestriction;
		this.directionRestriction = directionRestriction;
		changeSupport.firePropertyChange(PROPERTY_DIRECTION_RESTRICTION, old, directionRestriction);
	}

	/**
	 * An unset restriction is null, and null is passed to getCallList as it is.
	 */
	public CallListEntryDirection[] getDirectionRestrictionValues() {
		return Utils.createArrayWithLeadingNull(CallListEntryDirection.values());
	}

	public CallListEntryResult getResultRestriction() {
		return resultRestriction;
	}

	public void setResultRestriction(CallListEntryResult resultRestriction) {
		CallListEntryResult old = this.resultRestriction;
		this.resultRestriction = resultRestriction;
		changeSupport.firePropertyChange(PROPERTY_RESULT_RESTRICTION, old, resultRestriction);
	}

	public CallListEntryResult[] getResultRestrictionValues() {
		return Utils.createArrayWithLeadingNull(CallListEntryResult.values());
	}

	public Object getGroupRestriction() {
		return groupRestriction;
	}

	public void setGroupRestriction(Object groupRestriction) {
		Object old = this.groupRestriction;
		this.groupRestriction = groupRestriction;
		changeSupport.firePropertyChange(PROPERTY_GROUP_RESTRICTION, old, groupRestriction);
	}

	public List<Object> getGroupRestrictionValues() {
		return groupRestrictionValues;
	}

	/**
	 * The rebuilt list holds the empty string, then GroupRestriction.NON_GROUP, then each group
	 * setting in the given order. Because the comparison uses equals, an event fires only when the
	 * content differs; the first call from the constructor fires because old is null.
	 */
	private void setGroupRestrictionValues(List<GroupSetting> groupSettings) {
		List<Object> old = groupRestrictionValues;
		groupRestrictionValues = new ArrayList<Object>();
		groupRestrictionValues.add("");
		groupRestrictionValues.add(GroupRestriction.NON_GROUP);
		groupRestrictionValues.addAll(groupSettings);
		changeSupport.firePropertyChange(PROPERTY_GROUP_RESTRICTION_VALUES, old, groupRestrictionValues);
	}

	public CallListEntryProperties getOrderProperty() {
		return orderProperty;
	}

	public void setOrderProperty(CallListEntryProperties orderProperty) {
		CallListEntryProperties old = this.orderProperty;
		this.orderProperty = orderProperty;
		changeSupport.firePropertyChange(PROPERTY_ORDER_PROPERTY, old, orderProperty);
	}

	public CallListEntryProperties[] getOrderPropertyValues() {
		return Utils.createArrayWithLeadingNull(CallListEntryProperties.values());
	}

	public OrderDirection getOrderDirection() {
		return orderDirection;
	}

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

	public void setCountOffset(int countOffset) {
		int old = this.countOffset;
		this.countOffset = countOffset;
		changeSupport.firePropertyChange(PROPERTY_COUNT_OFFSET, old, countOffset);
	}

	public int getCountLimit() {
		return countLimit;
	}

	public void setCountLimit(int countLimit) {
		int old = this.countLimit;
		this.countLimit = countLimit;
		changeSupport.firePropertyChange(PROPERTY_COUNT_LIMIT, old, countLimit);
	}

	/**
	 * These two methods let a bean binding observe the setters; without a listener the change
	 * events reach no widget.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}
}
