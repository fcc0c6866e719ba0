/*
 * Backs the redirect tab: it fetches redirect settings into a RedirectSettingsTableModel and sends
 * them back, either the selected row alone or the whole list. The fetch uses the current type
 * restriction, phone id, order property and order direction, which the view sets through the bound
 * setters. Two event sources feed the table: redirect setting events, subscribed in
 * setUciServiceRequests, replace its rows, and group setting events, subscribed in the constructor
 * through the given provider, supply names for the group column. Edits made in the table change
 * the setting objects in place, so the set actions send whatever the table currently holds.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.com.rpc.common.events.EventsProvider;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.events.UciGroupEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciRedirectEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciRedirectRequests;
import de.bravaria.integration.uci.java.v30.types.GroupSetting;
import de.bravaria.integration.uci.java.v30.types.RedirectSetting;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingDestinationType;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingProperties;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingType;
import de.bravaria.integration.uci.v30.client.UciServiceRequests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * View model of the redirect tab: the redirect settings of the user's phones and numbers, fetched with a
 * type and phone restriction and an order; the selected one or all of them are set after changing them.
 */
public class RedirectViewModel implements UciRedirectEvents, UciGroupEvents {

	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public static final String PROPERTY_TYPE_RESTRICTION = "typeRestriction";
	public static final String PROPERTY_PHONE_ID = "phoneId";
	public static final String PROPERTY_ORDER_PROPERTY = "orderProperty";
	public static final String PROPERTY_ORDER_DIRECTION = "orderDirection";
	public static final String PROPERTY_SELECTED_ROW = "selectedRow";

	private UciRedirectRequests redirectRequests;

	private final RedirectSettingsTableModel redirectSettingsTableModel = new RedirectSettingsTableModel();

	/**
	 * These start as null and are passed to getRedirectSettings unchanged, as is phoneId, which
	 * starts empty.
	 */
	private RedirectSettingType typeRestriction;
	private String phoneId = "";
	private RedirectSettingProperties orderProperty;
	private OrderDirection orderDirection;
	/**
	 * -1 means no row is selected; doSetRedirectSetting then sends nothing.
	 */
	private int selectedRow = -1;

	private final ActionListener getRedirectSettingsActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doGetRedirectSettings();
		}
	};

	private final ActionListener setRedirectSettingActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doSetRedirectSetting();
		}
	};

	private final ActionListener setRedirectSettingsActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doSetRedirectSettings();
		}
	};

	public RedirectViewModel(EventsProvider<UciGroupEvents> groupEventsProvider) {
		// Group events come from the given provider, not from UciServiceRequests, so this
		// subscription is made once when the object is built.
		groupEventsProvider.subscribeEvents(this);
	}

	public void setUciServiceRequests(UciServiceRequests uciServiceRequests) throws UciException {
		// Must run before any of the action listeners fire, since the do methods call
		// redirectRequests without a null check.
		redirectRequests = uciServiceRequests.getRequests(UciRedirectRequests.class);
		uciServiceRequests.subscribeEventsAsync(this, UciRedirectEvents.class);
	}

	@Override
	public void redirectSettingsChanged(List<RedirectSetting> redirectSettings) {
		System.out.println("redirectSettingsChanged: " + redirectSettings.size() + " redirect settings");
		// Replaces all rows, so edits in the table that were not sent yet are lost when this event
		// arrives.
		redirectSettingsTableModel.setRedirectSettings(redirectSettings);
	}

	@Override
	public void groupSettingsChanged(List<GroupSetting> groupSettings) {
		redirectSettingsTableModel.setGroupSettings(groupSettings);
	}

	private void doGetRedirectSettings() {
		try {
			// The result replaces the rows while selectedRow is kept, so the same index may now
			// point at a different setting.
			redirectSettingsTableModel.setRedirectSettings(redirectRequests.getRedirectSettings(typeRestriction,
					phoneId, orderProperty, orderDirection));
		} catch (UciException e) {
			e.printStackTrace();
		}
	}

	private void doSetRedirectSetting() {
		if (selectedRow >= 0) {
			try {
				// Sends the setting object of the selected row, including any edits made in its
				// cells.
				redirectRequests.setRedirectSetting(redirectSettingsTableModel.getRedirectSetting(selectedRow));
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	private void doSetRedirectSettings() {
		try {
			// getRedirectSettings returns the table model's own list, so this sends every row with
			// all cell edits applied.
			redirectRequests.setRedirectSettings(redirectSettingsTableModel.getRedirectSettings());
		} catch (UciException e) {
			e.printStackTrace();
		}
	}

	public ActionListener getGetRedirectSettingsActionListener() {
		return getRedirectSettingsActionListener;
	}

	public ActionListener getSetRedirectSettingActionListener() {
		return setRedirectSettingActionListener;
	}

	public ActionListener getSetRedirectSettingsActionListener() {
		return setRedirectSettingsActionListener;
	}

	public TableModel getRedirectSettingsTableModel() {
		return redirectSettingsTableModel;
	}

	/**
	 * Returns the enum's values directly, not through Utils.createArrayWithLeadingNull as the
	 * restriction and order lists do.
	 */
	public RedirectSettingDestinationType[] getDestinationTypeValues() {
		return RedirectSettingDestinationType.values();
	}

	public RedirectSettingType getTypeRestriction() {
		return typeRestriction;
	}

	public void setTypeRestriction(RedirectSettingType typeRestriction) {
		RedirectSettingType old = this.typeRestriction;
		this.typeRestriction = typeRestriction;
		changeSupport.firePropertyChange(PROPERTY_TYPE_RESTRICTION, old, typeRestriction);
	}

	public RedirectSettingType[] getTypeRestrictionValues() {
		return Utils.createArrayWithLeadingNull(RedirectSettingType.values());
	}

	public String getPhoneId() {
		return phoneId;
	}

	public void setPhoneId(String phoneId) {
		String old = this.phoneId;
		this.phoneId = phoneId;
		changeSupport.firePropertyChange(PROPERTY_PHONE_ID, old, phoneId);
	}

	public RedirectSettingProperties getOrderProperty() {
		return orderProperty;
	}

	public void setOrderProperty(RedirectSettingProperties orderProperty) {
		RedirectSettingProperties old = this.orderProperty;
		this.orderProperty = orderProperty;
		changeSupport.firePropertyChange(PROPERTY_ORDER_PROPERTY, old, orderProperty);
	}

	public RedirectSettingProperties[] getOrderPropertyValues() {
		return Utils.createArrayWithLeadingNull(RedirectSettingProperties.values());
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

	public int getSelectedRow() {
		return selectedRow;
	}

	public void setSelectedRow(int selectedRow) {
		int old = this.selectedRow;
		this.selectedRow = selectedRow;
		// Only records the selection; unlike QueueViewModel.setSelectedRow, nothing is cleared or
		// reloaded when it changes.
		changeSupport.firePropertyChange(PROPERTY_SELECTED_ROW, old, selectedRow);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}
}
