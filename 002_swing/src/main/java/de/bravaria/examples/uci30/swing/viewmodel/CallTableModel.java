/*
 * Presents a list of Call objects as a read-only Swing table, one row per call and one column per
 * CallProperties constant, in the fixed order set up by the static block. Each cell is read
 * through Utils.getProperty on that row's call. Rows are keyed by call id. updateCall replaces a
 * matching row or appends a new one, while removeCall and changeCallId act on every matching row.
 * Each change tells the registered listeners which row index changed, so an attached table can
 * repaint only that row.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.values.CallProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class CallTableModel implements TableModel {

    /**
     * Maps a column index to the property shown there. The array is sized to the number of
     * CallProperties constants, the block below fills indices 0 through 29, and getColumnCount
     * reports the array length.
     */
    private static final CallProperties[] columnOrder = new CallProperties[CallProperties.values().length];
    static {
        columnOrder[0] = CallProperties.id;
        columnOrder[1] = CallProperties.state;
        columnOrder[2] = CallProperties.timestamp;
        columnOrder[3] = CallProperties.calledNumber;
        columnOrder[4] = CallProperties.calledName;
        columnOrder[5] = CallProperties.callerNumber;
        columnOrder[6] = CallProperties.callerName;
        columnOrder[7] = CallProperties.groupId;
        columnOrder[8] = CallProperties.peerNames;    
        columnOrder[9] = CallProperties.channelNames; 
        columnOrder[10] = CallProperties.sipCallIds; 
        columnOrder[11] = CallProperties.caller; 
        columnOrder[12] = CallProperties.connectedTimestamp; 
        columnOrder[13] = CallProperties.recorder; 
        columnOrder[14] = CallProperties.recorded; 
        columnOrder[15] = CallProperties.recordOwner; 
        columnOrder[16] = CallProperties.avatarHash; 
        columnOrder[17] = CallProperties.doorlineCamUrl; 
        columnOrder[18] = CallProperties.doorlineDtmfCode; 
        columnOrder[19] = CallProperties.doorlineImageProviderId; 
        columnOrder[20] = CallProperties.forwardType; 
        columnOrder[21] = CallProperties.forwarderCallerIdName; 
        columnOrder[22] = CallProperties.forwarderCallerIdNumber; 
        columnOrder[23] = CallProperties.conferenceRoomId; 
        columnOrder[24] = CallProperties.conferenceAdmin; 
        columnOrder[25] = CallProperties.referenceOfConsultation; 
        columnOrder[26] = CallProperties.duration; 
        columnOrder[27] = CallProperties.consultationCall; 
        columnOrder[28] = CallProperties.jabberId; 
        columnOrder[29] = CallProperties.internalCall; 
    }

    /**
     * Listeners registered by the views; fireTableChanged calls them in the order they were added.
     */
    private List<TableModelListener> listeners = new ArrayList<TableModelListener>();

    public CallTableModel() {
        super();
    }

    /**
     * Backing rows in display order: a table row index is a position in this list, so the event
     * indices fired below are list positions.
     */
    private ArrayList<Call> calls = new ArrayList<Call>();

    @Override
    public int getRowCount() {
        return calls.size();
    }

    @Override
    public int getColumnCount() {
        return columnOrder.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // The header text is the enum constant's name, e.g. column 1 shows state.
        return columnOrder[columnIndex].name();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // The table chooses a renderer from this class, so each column's type comes from its
        // property.
        return columnOrder[columnIndex].getType();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // A row index at or past the end yields null instead of an exception: with two calls, row
        // 2 returns null and row 1 reads calls.get(1).
        if (rowIndex > calls.size() - 1)
            return null;
        return Utils.getProperty(columnOrder[columnIndex], calls.get(rowIndex));
    }

    /**
     * Does nothing, which matches isCellEditable returning false for every cell.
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
        // Listeners run synchronously on the calling thread, one after another, while the list's
        // monitor is held.
        synchronized (listeners) {
            for (TableModelListener l : listeners) {
                l.tableChanged(TABLE_MODEL_EVENT);
            }
        }
    }

    /**
     * Updates or inserts by id: a call with the same id is replaced and UPDATE is fired for its
     * row, otherwise the call is appended and INSERT is fired for the new last row. i holds the
     * index of the next element to visit, so it equals calls.size() only when the scan found no
     * match. With ids [a,b,c], updating b breaks with i=1 and nothing is appended, while updating
     * d ends with i=3 and adds row 3. An empty list skips the loop and appends at row 0.
     */
    public void updateCall(Call newCall) {
        int i = 0;
        final String newId = newCall.getId();
        
        final ListIterator<Call> iterator = calls.listIterator();
        while (iterator.hasNext()) {
            final Call oldCall = iterator.next();
            if (oldCall.getId().equals(newId)) {
                iterator.set(newCall);
                fireTableChanged(new TableModelEvent(this, i, i, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
                break;
            }
            i = iterator.nextIndex();
        }
        // new row
        if (i == calls.size()) {
            calls.add(newCall);
            fireTableChanged(new TableModelEvent(this, calls.size() - 1, calls.size() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
        }
    }

    /**
     * Removes every call with this id, firing one DELETE per removed row. After iterator.remove(),
     * nextIndex() falls back to the removed slot, so i keeps naming the current position. Removing
     * b from [a,b,b,c] fires DELETE for row 1 twice, because the second b has moved into row 1.
     */
    public void removeCall(String id) {
        final ListIterator<Call> iterator = calls.listIterator();
        int i = 0;
        while (iterator.hasNext()) {
            Call oldCall = iterator.next();
            if (oldCall.getId().equals(id)) {
                iterator.remove();
                fireTableChanged(new TableModelEvent(this, i, i, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
            }
            i = iterator.nextIndex();
        }
    }
    
    /**
     * Linear search returning the first call with that id, or null when none matches.
     */
    public Call getCall(String id) {
        for (Call call : calls) {
            if (call.getId().equals(id)) {
                return call;
            }
        }
        return null;
    }

    /**
     * Changes the id of every call whose id equals oldId and fires UPDATE for each of those rows.
     * The stored Call object is changed through setId and is not replaced.
     */
    public void changeCallId(String oldId, String newId) {
        final ListIterator<Call> iterator = calls.listIterator();
        int i = 0;
        while (iterator.hasNext()) {
            Call call = iterator.next();
            if (call.getId().equals(oldId)) {
                call.setId(newId);
                fireTableChanged(new TableModelEvent(this, i, i, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
            }
            i = iterator.nextIndex();
        }
    }

    public void removeAllCalls() {
        calls.clear();
        // An event built from the source alone tells listeners that all rows may have changed,
        // which covers the now empty table.
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * Unlike getValueAt, a row outside the list throws IndexOutOfBoundsException here.
     */
    public Call getCall(int rowIndex) {
        return calls.get(rowIndex);
    }

}
