/*
 * Keeps a copy of a list of function keys and shows six chosen properties of each as columns, read
 * through Utils.getProperty. setFunctionKeys replaces all rows, while setFunctionKeyState swaps
 * one key matched by id and redraws only that row. The search id is a plain value stored
 * alongside, with no table event.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyProperties;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Shows function keys, a row for each key; also holds the id of the search the keys were found by.
 */
public class FunctionKeyTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * The column order is fixed here rather than taken from the enum, so only these six properties
	 * appear, in this order.
	 */
	private static final FunctionKeyProperties[] columnOrder = {
		FunctionKeyProperties.position,
		FunctionKeyProperties.id,
		FunctionKeyProperties.name,
		FunctionKeyProperties.type,
		FunctionKeyProperties.state,
		FunctionKeyProperties.phoneNumber
	};

	private List<FunctionKey> functionKeys = new ArrayList<FunctionKey>();

	private String searchId = "";

	@Override
	public int getRowCount() {
		return functionKeys.size();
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
		return Utils.getProperty(columnOrder[columnIndex], functionKeys.get(rowIndex));
	}

	public FunctionKey getFunctionKey(int rowIndex) {
		return functionKeys.get(rowIndex);
	}

	public void setFunctionKeys(List<FunctionKey> functionKeys) {
		this.functionKeys = new ArrayList<FunctionKey>(functionKeys);
		fireTableDataChanged();
	}

	/**
	 * Replaces the key with the same id by the given one, which carries its new state.
	 */
	public void setFunctionKeyState(FunctionKey functionKey) {
		// Stops at the first key with the same id; if none matches, nothing changes, and a stored
		// key with a null id would throw.
		for (int i = 0; i < functionKeys.size(); i++) {
			if (functionKeys.get(i).getId().equals(functionKey.getId())) {
				functionKeys.set(i, functionKey);
				fireTableRowsUpdated(i, i);
				return;
			}
		}
	}

	public String getSearchId() {
		return searchId;
	}

	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}

}
