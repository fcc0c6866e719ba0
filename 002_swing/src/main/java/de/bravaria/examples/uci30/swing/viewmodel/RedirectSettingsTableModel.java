/*
 * Presents a list of redirect settings as table rows, with the columns fixed by columnOrder, and
 * reads and writes cell values through Utils by property. Cells in the enabled, destination type,
 * destination and timeout columns can be edited; an edit changes the setting object in the list
 * itself, and that list is what getRedirectSettings hands out. A separate map from group id to
 * group name, filled by setGroupSettings, lets the group column show names instead of ids.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.integration.uci.java.v30.types.GroupSetting;
import de.bravaria.integration.uci.java.v30.types.RedirectSetting;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Shows redirect settings, a row for each; whether it is enabled, its destination and its timeout can be
 * changed. The group column shows the group's name once the group settings are known.
 */
public class RedirectSettingsTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Column index maps to a property by position, e.g. column 2 is groupId; reordering this array
	 * reorders the table's columns and moves which cells are editable with them.
	 */
	private static final RedirectSettingProperties[] columnOrder = {
		RedirectSettingProperties.type,
		RedirectSettingProperties.calledNumber,
		RedirectSettingProperties.groupId,
		RedirectSettingProperties.enabled,
		RedirectSettingProperties.destinationType,
		RedirectSettingProperties.destination,
		RedirectSettingProperties.timeout
	};

	private List<RedirectSetting> redirectSettings = new ArrayList<RedirectSetting>();

	private final Map<String, String> groupNames = new HashMap<String, String>();

	@Override
	public int getRowCount() {
		return redirectSettings.size();
	}

	@Override
	public int getColumnCount() {
		return columnOrder.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return columnOrder[columnIndex].name();
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnOrder[columnIndex].getType();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = Utils.getProperty(columnOrder[columnIndex], redirectSettings.get(rowIndex));
		// Ids without a known name, and every group cell before group settings arrive, show the
		// raw id.
		if (columnOrder[columnIndex] == RedirectSettingProperties.groupId && groupNames.containsKey(value)) {
			return groupNames.get(value);
		}
		return value;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		switch (columnOrder[columnIndex]) {
		case enabled:
		case destinationType:
		case destination:
		case timeout:
			return true;
		default:
			return false;
		}
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// Only the edited setting object changes; nothing is sent until a caller passes the row or
		// the list on.
		Utils.setProperty(columnOrder[columnIndex], redirectSettings.get(rowIndex), value);
		fireTableRowsUpdated(rowIndex, rowIndex);
	}

	public List<RedirectSetting> getRedirectSettings() {
		return redirectSettings;
	}

	public void setRedirectSettings(List<RedirectSetting> redirectSettings) {
		// The list is copied, but the setting objects in it are shared with the caller.
		this.redirectSettings = new ArrayList<RedirectSetting>(redirectSettings);
		fireTableDataChanged();
	}

	public RedirectSetting getRedirectSetting(int rowIndex) {
		return redirectSettings.get(rowIndex);
	}

	public void setGroupSettings(List<GroupSetting> groupSettings) {
		// Clearing first drops names of groups missing from the new list; with duplicate ids the
		// later entry wins.
		groupNames.clear();
		for (GroupSetting groupSetting : groupSettings) {
			groupNames.put(groupSetting.getId(), groupSetting.getName());
		}
		// The whole table is refreshed because the group column of any row may change.
		fireTableDataChanged();
	}

}
