/*
 * Adapts a FaxList to Swing's TableModel so a table can show fax entries read-only. Columns come
 * from a fixed mapping of column index to fax entry property, and that property supplies each
 * column's name and type. Cell values are read from the row's entry through Utils.getProperty.
 * Entries are added, removed or replaced through this model so that each change is announced to
 * the registered listeners.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.integration.uci.java.v30.types.FaxList;
import de.bravaria.integration.uci.java.v30.types.FaxListEntry;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class FaxListTableModel implements TableModel
{
	/**
	 * Maps column index to property. The static block fills the first eight slots, and the column
	 * count is this array's length, which is sized by the enum's value count.
	 */
	private static final FaxListEntryProperties[] columnOrder = new FaxListEntryProperties[FaxListEntryProperties.values().length];
	
	private List<TableModelListener> listeners = new ArrayList<>();
	private FaxList faxList = new FaxList();
	
	static
	{
		columnOrder[0] = FaxListEntryProperties.id;
		columnOrder[1] = FaxListEntryProperties.receptionTime;
		columnOrder[2] = FaxListEntryProperties.callerNumber;
		columnOrder[3] = FaxListEntryProperties.calledNumber;
		columnOrder[4] = FaxListEntryProperties.folder;
		columnOrder[5] = FaxListEntryProperties.partial;
		columnOrder[6] = FaxListEntryProperties.callDescription;
		columnOrder[7] = FaxListEntryProperties.groupId;
	}
	
	public FaxListTableModel()
	{
		// Gives getRowCount and addEntry a list to work on before setFaxList is ever called, so
		// the table starts with zero rows.
		faxList.setEntries(new ArrayList<FaxListEntry>());
	}

	@Override
	public void addTableModelListener(TableModelListener listener)
	{
		listeners.add(listener);
	}

	@Override
	public Class<?> getColumnClass(int index)
	{
		return columnOrder[index].getType();
	}

	@Override
	public int getColumnCount()
	{
		return columnOrder.length;
	}

	@Override
	public String getColumnName(int index)
	{
		return columnOrder[index].name();
	}

	@Override
	public int getRowCount()
	{
		return faxList.getEntries().size();
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		return Utils.getProperty(columnOrder[col], faxList.getEntries().get(row));
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	@Override
	public void removeTableModelListener(TableModelListener l)
	{
		listeners.remove(l);
	}

	/**
	 * Left empty because isCellEditable reports every cell as not editable.
	 */
	@Override
	public void setValueAt(Object aValue, int row, int column)
	{
	}
	
	public FaxListEntry getEntry(int row)
	{
		return (FaxListEntry)faxList.getEntries().get(row);
	}

	public void addEntry(FaxListEntry faxListEntry)
	{
		// The index is taken before adding, so it is the new last row. For example, with 3 entries
		// the insert event covers row 3 only.
		int row = faxList.getEntries().size();
		faxList.getEntries().add(faxListEntry);
		fireTableChanged(new TableModelEvent(this, row, row, TableModelEvent.ALL_COLUMNS,
			TableModelEvent.INSERT));
	}
	
	public void removeEntry(int row)
	{
		faxList.getEntries().remove(row);
		fireTableChanged(new TableModelEvent(this, row, row, TableModelEvent.ALL_COLUMNS,
			TableModelEvent.DELETE));
	}
	
	private void fireTableChanged(TableModelEvent e)
	{
		// Notifies listeners in registration order while holding the list's lock.
		synchronized (listeners)
		{
			for (TableModelListener l : listeners)
			{
				l.tableChanged(e);
			}
		}
	}

	public FaxList getFaxList()
	{
		return faxList;
	}

	public void setFaxList(FaxList faxList)
	{
		this.faxList = faxList;
		// An event carrying only a source tells listeners that all rows may have changed, so they
		// must reread the whole table.
		fireTableChanged(new TableModelEvent(this));
	}

	public void removeEntries(List<Integer> rows)
	{
		// Copies the list so the caller's list is not reordered. Removing from the highest index
		// down keeps the lower indices valid. For example, rows [1, 4] remove 4 and then 1,
		// whereas ascending order would remove 1 and then the entry that had been at 5.
		List<Integer> myRows = new ArrayList<>(rows);
		Collections.sort(myRows);
		Collections.reverse(myRows);
		for (int row : myRows)
		{
			removeEntry(row);
		}
	}
}
