/*
 * Holds a copy of a call list's entries and shows one column per CallListEntryProperties constant,
 * in declaration order, reading each cell through Utils.getProperty. Rows can be replaced all at
 * once or removed one by one, each with the matching table event.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.integration.uci.java.v30.types.CallList;
import de.bravaria.integration.uci.java.v30.types.CallListEntry;
import de.bravaria.integration.uci.java.v30.values.CallListEntryProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Shows the entries of a call list, a row for each entry.
 */
public class CallListTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private static final CallListEntryProperties[] columnOrder = CallListEntryProperties.values();

	private List<CallListEntry> entries = new ArrayList<CallListEntry>();

	@Override
	public int getRowCount() {
		return entries.size();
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
		return Utils.getProperty(columnOrder[columnIndex], entries.get(rowIndex));
	}

	public CallListEntry getEntry(int rowIndex) {
		return entries.get(rowIndex);
	}

	public void setCallList(CallList callList) {
		// The entries are copied into a new list, so later removals leave the given call list's
		// list untouched.
		entries = new ArrayList<CallListEntry>(callList.getEntries());
		fireTableDataChanged();
	}

	public void removeEntry(int rowIndex) {
		entries.remove(rowIndex);
		fireTableRowsDeleted(rowIndex, rowIndex);
	}

	public void removeEntries(List<Integer> rowIndexes) {
		// Works on a copy sorted highest index first. For rows [1, 3], row 3 goes first, then row
		// 1; removing 1 first would shift the old row 3 to index 2 and delete the wrong entry.
		List<Integer> rows = new ArrayList<Integer>(rowIndexes);
		Collections.sort(rows, Collections.reverseOrder());
		for (int row : rows) {
			removeEntry(row);
		}
	}

}
