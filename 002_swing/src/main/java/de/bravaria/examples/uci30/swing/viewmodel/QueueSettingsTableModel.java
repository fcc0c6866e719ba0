/*
 * Shows queue settings as a table with one row per setting and five property columns, of which
 * only the maximum waiting time can be edited. Cell values are read and written through the Utils
 * property helpers, using the column-to-property array. The list is replaced whole by
 * setQueueSettings or changed one queue at a time by updateQueueSetting, and each of these then
 * tells all listeners that the whole table changed; setValueAt sends no event. Only the listener
 * list is locked.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.integration.uci.java.v30.types.QueueSetting;
import de.bravaria.integration.uci.java.v30.values.QueueSettingProperties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class QueueSettingsTableModel implements TableModel {
	private static final QueueSettingProperties[] queueColumnOrder;
	private List<TableModelListener> listeners = new ArrayList<TableModelListener>(1);
	/**
	 * Rows in display order; setValueAt and updateQueueSetting change it in place.
	 */
	private List<QueueSetting> queueSettings = new ArrayList<QueueSetting>();
	
	static {
		queueColumnOrder = new QueueSettingProperties[5];
		queueColumnOrder[0] = QueueSettingProperties.name;
		queueColumnOrder[1] = QueueSettingProperties.id;
		queueColumnOrder[2] = QueueSettingProperties.accountId;
		queueColumnOrder[3] = QueueSettingProperties.maxWaitingTime;
		queueColumnOrder[4] = QueueSettingProperties.size;
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 2: // queue AccountId is a integer but shown as a String
			return String.class;
		default:
			return queueColumnOrder[columnIndex].getType();
		}
	}

	@Override
	public int getColumnCount() {
		return queueColumnOrder.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return queueColumnOrder[columnIndex].name();
	}

	@Override
	public int getRowCount() {
		return queueSettings.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return Utils.getProperty(queueColumnOrder[columnIndex], queueSettings.get(rowIndex));
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Matches setValueAt, which writes only column 3.
		switch (columnIndex) {
		case 3: // maxWaitingTime
			return true;
		default:
			return false;
		}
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
		case 3:
			// Listeners are not told of this change.
			Utils.setProperty(queueColumnOrder[columnIndex], queueSettings.get(rowIndex), value);
			break;

		default:
			break;
		}
	}

	public List<QueueSetting> getQueueSettings() {
		return queueSettings;
	}

	/**
	 * Stores the given list itself, so getQueueSettings later returns that same object.
	 */
	public void setQueueSettings(List<QueueSetting> QueueSettings) {
		this.queueSettings = QueueSettings;
		fireTableChanged(new TableModelEvent(this));
	}

	private void fireTableChanged(TableModelEvent e) {
		synchronized (listeners) {
			for (TableModelListener l : listeners) {
				l.tableChanged(e);
			}
		}
	}

	public QueueSetting getQueueSetting(int rowIndex) {
		return queueSettings.get(rowIndex);
	}

	public void updateQueueSetting(Integer queueAccountId,
			QueueSetting queueSetting) {
		// Removes at most the first setting with that account id and then appends the new one, so
		// an updated queue moves to the last row; a null setting only removes, and with no match
		// the new setting becomes an extra row.
		for (Iterator<QueueSetting> iterator = queueSettings.iterator(); iterator.hasNext();) {
			QueueSetting oldSetting = iterator.next();
			if(oldSetting.getAccountId() == queueAccountId) {
				iterator.remove();
				break;
			}
		}
		if(queueSetting != null) {
			queueSettings.add(queueSetting);
		}

		fireTableChanged(new TableModelEvent(this));
	}

	/**
	 * Name of the first setting with this account id, or null when none matches.
	 */
	public String getQueueName(int accountId) {
		for (QueueSetting qs : queueSettings) {
			if(qs.getAccountId() == accountId) {
				return qs.getName();
			}
		}
		return null;
	}
}
