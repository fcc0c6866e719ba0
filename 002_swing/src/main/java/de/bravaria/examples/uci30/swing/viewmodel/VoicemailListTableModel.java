/*
 * Presents voicemail list entries as a Swing table, with one row per entry and one column per
 * VoicemailListEntryProperties constant, in declaration order. Cell values are read through
 * Utils.getProperty, so a column with no matching getter shows null. Each mutator changes the
 * local row list and then fires the matching table event so that attached views update.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.integration.uci.java.v30.types.VoicemailList;
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry;
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Shows the entries of a voicemail list, a row for each entry.
 */
public class VoicemailListTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Column index i maps to values()[i], so reordering the enum constants reorders the table's
	 * columns.
	 */
	private static final VoicemailListEntryProperties[] columnOrder = VoicemailListEntryProperties.values();

	private List<VoicemailListEntry> entries = new ArrayList<VoicemailListEntry>();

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

	public VoicemailListEntry getEntry(int rowIndex) {
		return entries.get(rowIndex);
	}

	public void setVoicemailList(VoicemailList voicemailList) {
		// Copies the incoming entries, so later adds and removes here don't change the list held
		// by voicemailList.
		entries = new ArrayList<VoicemailListEntry>(voicemailList.getEntries());
		fireTableDataChanged();
	}

	public void addEntry(VoicemailListEntry entry) {
		entries.add(entry);
		fireTableRowsInserted(entries.size() - 1, entries.size() - 1);
	}

	public void removeEntry(int rowIndex) {
		entries.remove(rowIndex);
		fireTableRowsDeleted(rowIndex, rowIndex);
	}

	public void removeEntries(List<Integer> rowIndexes) {
		List<Integer> rows = new ArrayList<Integer>(rowIndexes);
		// Descending order keeps the pending indexes valid. For rows 1 and 3, removing 3 first
		// leaves row 1 in place, whereas removing 1 first would shift the old row 4 to index 3.
		Collections.sort(rows, Collections.reverseOrder());
		for (int row : rows) {
			removeEntry(row);
		}
	}

}
