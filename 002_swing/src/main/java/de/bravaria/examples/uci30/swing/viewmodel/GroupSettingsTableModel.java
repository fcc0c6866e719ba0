/*
 * Adapts a list of GroupSetting objects to a four-column Swing table showing name, logon id, phone
 * numbers and logged-on state, in the order fixed by columnOrder. Cells are read through
 * Utils.getProperty with the column's property, except the phone column, which is flattened to one
 * string. Only the logged-on column can be edited, and edits go straight into the GroupSetting
 * held in the list. Replacing the list with setGroupSettings notifies the registered listeners so
 * the table redraws.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.integration.uci.java.v30.types.GroupSetting;
import de.bravaria.integration.uci.java.v30.types.PhoneNumber;
import de.bravaria.integration.uci.java.v30.values.GroupSettingProperties;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class GroupSettingsTableModel implements TableModel {

	
	/**
	 * Maps a column index to its property; an index outside 0..3 fails with
	 * ArrayIndexOutOfBoundsException in the column methods that read it.
	 */
	private final static GroupSettingProperties[] columnOrder;
	static {
		columnOrder = new GroupSettingProperties[4];
		columnOrder[0] = GroupSettingProperties.name;
		columnOrder[1] = GroupSettingProperties.logonId;
		columnOrder[2] = GroupSettingProperties.phoneNumbers;
		columnOrder[3] = GroupSettingProperties.loggedOn;
	}

	private List<TableModelListener> listeners = new ArrayList<TableModelListener>(1);

	private List<GroupSetting> groupSettings = new ArrayList<GroupSetting>();
	
	@Override
	public void addTableModelListener(TableModelListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Column 2 reports String instead of its property type because getValueAt returns the
		// joined phone numbers for it.
		switch (columnIndex) {
		case 2: return String.class;
		
		default: return columnOrder[columnIndex].getType();
		}
	}

	@Override
	public int getColumnCount() {
		return columnOrder.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		// The header text is the enum constant's name, for example "logonId" for column 1.
		return columnOrder[columnIndex].name();
	}

	@Override
	public int getRowCount() {
		return groupSettings.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 2: {
			return phoneNumberListToString(groupSettings.get(rowIndex).getPhoneNumbers());
		}
		
		default: return Utils.getProperty(columnOrder[columnIndex], groupSettings.get(rowIndex));
		}
	
	}
	
	/**
	 * Joins the numbers with ", " and leaves no trailing separator: numbers 111 and 222 give "111,
	 * 222", a single number gives just that number, and an empty list gives "".
	 */
	private String phoneNumberListToString(List<PhoneNumber> phoneNumbers) {
		StringBuilder sb = new StringBuilder();
		
		if (phoneNumbers.size() > 0) {
			sb.append(phoneNumbers.get(0).getNumber());
		}
		
		for (int i = 1; i < phoneNumbers.size(); i++) {
			sb.append(", ");
			sb.append(phoneNumbers.get(i).getNumber());
		}
		return sb.toString();
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 3: return true;
		
		default: return false;
		}
	}
	
	/**
	 * Returns the live list, so changes made through setValueAt are seen by any caller that sends
	 * this list back.
	 */
	public List<GroupSetting> getGroupSettings() {
		return groupSettings;
	}
	
	public void setGroupSettings(List<GroupSetting> groupSettings) {
		this.groupSettings = groupSettings;
		// A TableModelEvent built from the source alone tells listeners that every row may have
		// changed, so they ask again for the row count and the values.
		fireTableChanged(new TableModelEvent(this));
	}

	public GroupSetting getGroupSetting(int rowIndex) {
		return groupSettings.get(rowIndex);
	}
	
	@Override
	public void removeTableModelListener(TableModelListener l) {
		synchronized (listeners) {
			listeners.remove(l);
		}
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 3: {
			// Only column 3 is written; calls for any other column fall through the switch and
			// change nothing.
			Utils.setProperty(columnOrder[columnIndex], groupSettings.get(rowIndex), value);
			break;
		}
		}	
	}
	
	private void fireTableChanged(TableModelEvent e) {
		synchronized (listeners) {
			for (TableModelListener l : listeners) {
				l.tableChanged(e);
			}
		}
	}

}
