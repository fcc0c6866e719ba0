/*
 * Presents one call as a two-column table with one row per CallProperties constant: the constant's
 * name on the left and the call's value on the right. updateCallDetails swaps the call and redraws
 * every row.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.values.CallProperties;

import javax.swing.table.AbstractTableModel;

/**
 * Shows the properties of one call, a row for each property.
 */
public class CallDetailsTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private static final String[] columnNames = { "property", "value" };

	private Call call;

	@Override
	public int getRowCount() {
		return CallProperties.values().length;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CallProperties property = CallProperties.values()[rowIndex];
		if (columnIndex == 0) {
			return property.name();
		}
		// With no call set, the rows still exist and only the value column is empty.
		return call == null ? null : Utils.getProperty(property, call);
	}

	public void updateCallDetails(Call call) {
		this.call = call;
		fireTableDataChanged();
	}

	public void clearCallDetails() {
		updateCallDetails(null);
	}

}
