/*
 * Presents CcbsCall objects as a read-only Swing table with ten columns taken from
 * CcbsCallProperties, and reads each cell through Utils.getProperty. Rows are keyed by id.
 * updateCcbsCall replaces a matching row or appends a new one, and removeCcbsCall deletes every
 * row with a given id. Each change fires a row-specific TableModelEvent to the registered
 * listeners.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.integration.uci.java.v30.types.CcbsCall;
import de.bravaria.integration.uci.java.v30.values.CcbsCallProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class CcbsCallTableModel implements TableModel {

    /**
     * The fixed size of 10 matches the ten assignments below. getColumnCount reports this length,
     * and each column's header and class come from its CcbsCallProperties constant.
     */
    private static final CcbsCallProperties[] columnOrder = new CcbsCallProperties[10];
    static {
        columnOrder[0] = CcbsCallProperties.id;
        columnOrder[1] = CcbsCallProperties.ccbsCallState;
        columnOrder[2] = CcbsCallProperties.timestamp;
        columnOrder[3] = CcbsCallProperties.calledNumber;
        columnOrder[4] = CcbsCallProperties.calledName;
        columnOrder[5] = CcbsCallProperties.callerNumber;
        columnOrder[6] = CcbsCallProperties.callerName;
        columnOrder[7] = CcbsCallProperties.groupId;
        columnOrder[8] = CcbsCallProperties.caller;
        columnOrder[9] = CcbsCallProperties.duration;
    }

    private List<TableModelListener> listeners = new ArrayList<TableModelListener>();

    public CcbsCallTableModel() {
        super();
    }

    private ArrayList<CcbsCall> ccbsCalls = new ArrayList<CcbsCall>();

    @Override
    public int getRowCount() {
        return ccbsCalls.size();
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

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Rows at or beyond the list end read as null instead of throwing, e.g. row 3 of a
        // three-entry list.
        if (rowIndex > ccbsCalls.size() - 1)
            return null;
        return Utils.getProperty(columnOrder[columnIndex], ccbsCalls.get(rowIndex));
    }

    /**
     * Ignored, since isCellEditable returns false for every cell.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    @Override
    public void addTableModelListener(TableModelListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeTableModelListener(TableModelListener listener) {
        listeners.remove(listener);
    }

    private void fireTableChanged(final TableModelEvent TABLE_MODEL_EVENT) {
        // Listeners are called synchronously on the calling thread while the list's monitor is
        // held.
        synchronized (listeners) {
            for (TableModelListener l : listeners) {
                l.tableChanged(TABLE_MODEL_EVENT);
            }
        }
    }

    /**
     * Replaces the first entry with the same id and fires UPDATE, or appends and fires INSERT. i
     * holds the next index to visit, so it equals ccbsCalls.size() only when the scan found no
     * match. For example, ids [x,y] and new id z leave i=2 and add row 2.
     */
    public void updateCcbsCall(CcbsCall newCcbsCall) {
        int i = 0;
        final String newId = newCcbsCall.getId();

        final ListIterator<CcbsCall> iterator = ccbsCalls.listIterator();
        while (iterator.hasNext()) {
            final CcbsCall oldCall = iterator.next();
            if (oldCall.getId().equals(newId)) {
                iterator.set(newCcbsCall);
                fireTableChanged(new TableModelEvent(this, i, i, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
                break;
            }
            i = iterator.nextIndex();
        }
        // new row
        if (i == ccbsCalls.size()) {
            ccbsCalls.add(newCcbsCall);
            fireTableChanged(new TableModelEvent(this, ccbsCalls.size() - 1, ccbsCalls.size() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
        }
    }

    /**
     * Deletes every entry with this id. After iterator.remove(), nextIndex() returns the removed
     * slot, so each DELETE carries the row index that entry had just before it was removed.
     */
    public void removeCcbsCall(String id) {
        final ListIterator<CcbsCall> iterator = ccbsCalls.listIterator();
        int i = 0;
        while (iterator.hasNext()) {
            CcbsCall oldCall = iterator.next();
            if (oldCall.getId().equals(id)) {
                iterator.remove();
                fireTableChanged(new TableModelEvent(this, i, i, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
            }
            i = iterator.nextIndex();
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a row outside the list. The view model uses it to turn
     * a selected row into its CcbsCall.
     */
    public CcbsCall getCcbsCall(int rowIndex) {
        return ccbsCalls.get(rowIndex);
    }

}
