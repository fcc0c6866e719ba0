/*
 * Connects the group-settings table to the UCI group service. After setUciServiceRequests supplies
 * the request stub and subscribes this object for group events, settings arrive either from a
 * pushed groupSettingsChanged event or from an explicit fetch. Both paths load them into the
 * shared GroupSettingsTableModel and then forward them to this object's own subscribers. The two
 * set actions send back either the selected row's GroupSetting or the whole list, including
 * loggedOn edits made in the table. The view records the selected row through setSelectedRow,
 * which announces it to property-change listeners.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.com.rpc.common.events.EventsProvider;
import de.bravaria.com.rpc.common.events.EventsProviderSupport;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.events.UciGroupEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciGroupRequests;
import de.bravaria.integration.uci.java.v30.types.GroupSetting;
import de.bravaria.integration.uci.v30.client.UciServiceRequests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

import javax.swing.table.TableModel;

public class GroupViewModel implements UciGroupEvents, EventsProvider<UciGroupEvents> {
	
	/**
	 * Holds this object's own subscribers; its distributor relays each groupSettingsChanged call
	 * to them.
	 */
	private EventsProviderSupport<UciGroupEvents> eventsSupport = new EventsProviderSupport<>(UciGroupEvents.class);
	
	private UciGroupRequests groupRequests;
	
	/**
	 * Must run before any action listener fires, because every request goes through groupRequests,
	 * which stays null until this runs.
	 */
	public void setUciServiceRequests(UciServiceRequests uciServiceRequests) throws UciException {
		groupRequests = uciServiceRequests.getRequests(UciGroupRequests.class);
		
		uciServiceRequests.subscribeEventsAsync(this, UciGroupEvents.class);
	}

	@Override
	public void groupSettingsChanged(List<GroupSetting> groupSettings) {
		// Changes pushed by the server replace the table contents first and then reach
		// subscribers, the same order doGetGroupSettings uses.
		groupSettingsTableModel.setGroupSettings(groupSettings);
		
		eventsSupport.getEventsDistributor().groupSettingsChanged(groupSettings);		
	}

	@Override
	public void subscribeEvents(UciGroupEvents listener) {
		eventsSupport.subscribeEvents(listener);
		
	}

	@Override
	public void unsubscribeEvents(UciGroupEvents listener) {
		eventsSupport.unsubscribeEvents(listener);
	}
	
	private void doGetGroupSettings() {
		try {
			List<GroupSetting> groupSettings = groupRequests.getGroupSettings();
			
			groupSettingsTableModel.setGroupSettings(groupSettings);
			
			// Pass the fetched settings on to our own subscribers.
			eventsSupport.getEventsDistributor().groupSettingsChanged(groupSettings);
			
		} catch (UciException e) {
			// A failed fetch is only printed; the table keeps its previous rows and subscribers
			// are not told.
			e.printStackTrace();
		}
	}

	// --- setGroupSetting ------------------------------------------

	private void doSetGroupSetting() {
		// A value of -1 means no row is selected, and then nothing is sent.
		if (selectedRow >= 0) {
			GroupSetting groupSetting = groupSettingsTableModel.getGroupSetting(selectedRow);
			try {
				groupRequests.setGroupSetting(groupSetting);
				
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void doSetGroupSettings() {
		try {
			// Sends the table model's live list, so any loggedOn edits made in the table go with
			// it.
			groupRequests.setGroupSettings(groupSettingsTableModel.getGroupSettings());
		} catch (UciException e) {
			e.printStackTrace();
		}
	}

	private final ActionListener getGroupSettingsActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doGetGroupSettings();
		}
	};

	private final ActionListener setGroupSettingActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doSetGroupSetting();
		}
	};

	private final ActionListener setGroupSettingsActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doSetGroupSettings();
		}
	};
	
	/**
	 * Built once and handed to the view by getGroupSettingsTableModel; the listeners above only
	 * read it when they run, so declaring it after them does no harm.
	 */
	private final GroupSettingsTableModel groupSettingsTableModel = new GroupSettingsTableModel();
	
	// --- selectedRow ----------------------------------------------

	private int selectedRow = -1;
	
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}
	
	public static final String PROPERTY_SELECTED_ROW = "selectedRow";

	
	public int getSelectedRow() {
		return selectedRow;
	}
	
	public void setSelectedRow(int selectedRow) {
		int old = this.selectedRow;
		this.selectedRow = selectedRow;
		// PropertyChangeSupport fires only when the old and new values differ, so selecting the
		// same row again sends no event.
		changeSupport.firePropertyChange(PROPERTY_SELECTED_ROW, old, selectedRow);
	}


	public TableModel getGroupSettingsTableModel() {
		return groupSettingsTableModel;
	}


	public ActionListener getSetGroupSettingActionListener() {
		return setGroupSettingActionListener;
	}
	
	public ActionListener getSetGroupSettingsActionListener() {
		return setGroupSettingsActionListener;
	}

	public ActionListener getGetGroupSettingsActionListener() {
		return getGroupSettingsActionListener;
	}
	
}
