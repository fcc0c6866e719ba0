/*
 * Presents a list of monitor entries as a read-only Swing table, one row per entry and one column
 * per entry property. Column index maps to a property through the fixed columnOrder array, and
 * each cell value is read from the row's entry by that property. Callers replace the whole list
 * with setMonitorList or remove entries by id, and each change is reported to the registered
 * listeners as a TableModelEvent so attached tables refresh.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.integration.uci.java.v30.types.MonitorListEntry;
import de.bravaria.integration.uci.java.v30.values.MonitorListEntryProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.apache.commons.lang.StringUtils;

public class MonitorListTableModel implements TableModel {

	/**
	 * Position in this array is the table column index; its length, the number of enum values, is
	 * the column count.
	 */
	private static final MonitorListEntryProperties[] columnOrder;
	static {
		columnOrder = new MonitorListEntryProperties[MonitorListEntryProperties.values().length];
		columnOrder[0] = MonitorListEntryProperties.id;
		columnOrder[1] = MonitorListEntryProperties.callercallerid;
		columnOrder[2] = MonitorListEntryProperties.calledcallerid;
		columnOrder[3] = MonitorListEntryProperties.callbacknumber;
		columnOrder[4] = MonitorListEntryProperties.file;
		columnOrder[5] = MonitorListEntryProperties.monitortimestart;
		columnOrder[6] = MonitorListEntryProperties.monitortimeend;
		columnOrder[7] = MonitorListEntryProperties.duration;
	}

	private List<TableModelListener> listeners = new ArrayList<TableModelListener>();

	private List<MonitorListEntry> listEntries = new ArrayList<MonitorListEntry>();

	@Override
	public int getRowCount() {
		return listEntries.size();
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
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * Rows past the end of the list yield null instead of throwing.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (rowIndex > listEntries.size() - 1) {
			return null;
		}

		return Utils.getProperty(columnOrder[columnIndex], listEntries.get(rowIndex));
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// we don't edit anything
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
		listeners.add(l);
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
		listeners.remove(l);
	}

	/**
	 * Listeners are notified in the order they were added.
	 */
	private void fireTableChanged(TableModelEvent event) {
		synchronized (listeners) {
			for (TableModelListener l : listeners) {
				l.tableChanged(event);
			}
		}
	}

	/**
	 * Keeps the caller's list object itself, so the later removals change that same list; one
	 * whole-table event follows.
	 */
	public void setMonitorList(List<MonitorListEntry> listEntries) {
		this.listEntries = listEntries;
		fireTableChanged(new TableModelEvent(this));
	}

	/**
	 * Removes every entry whose id matches and fires one DELETE event per removed row. rowIndex is
	 * set to nextIndex after each step, so it is the index of the entry the next call to next()
	 * returns, even after a removal. For [a, b, c] removing b: a at 0, b at 1 is removed and
	 * reported as row 1, and c then moves to index 1.
	 */
	public void removeEntry(String entryId) {
		int rowIndex = 0;
		ListIterator<MonitorListEntry> listIterator = this.listEntries.listIterator();
		while (listIterator.hasNext()) {
			if (StringUtils.equals(listIterator.next().getId(), entryId)) {
				listIterator.remove();
				fireTableChanged(new TableModelEvent(this, rowIndex, rowIndex, TableModelEvent.ALL_COLUMNS,
						TableModelEvent.DELETE));
			}
			rowIndex = listIterator.nextIndex();
		}
	}

	/**
	 * Removes all matching entries first, then sends a single whole-table event only if at least
	 * one entry was removed.
	 */
	public void removeEntries(List<String> entryIds) {
		boolean removedEntry = false;
		ListIterator<MonitorListEntry> listIterator = this.listEntries.listIterator();
		while (listIterator.hasNext()) {
			String id = listIterator.next().getId();
			if (entryIds.contains(id)) {
				listIterator.remove();
				removedEntry = true;
			}
		}
		if(removedEntry){
			fireTableChanged(new TableModelEvent(this));
		}
	}

	/**
	 * Returns null for rows past the end of the list.
	 */
	public MonitorListEntry getListEntry(int rowIndex) {
		if(rowIndex > listEntries.size() -1) {
			return null;
		}
		return listEntries.get(rowIndex);
	}

}
