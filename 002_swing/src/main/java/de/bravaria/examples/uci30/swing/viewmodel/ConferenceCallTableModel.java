/*
 * Adapts a list of conference calls into a read-only Swing table model, with one row per call and
 * one column per ConferenceCallProperties constant. The static block sets which property appears
 * in each column, and both the header and cell reads go through that column table.
 * updateConferenceCall, removeConferenceCall and setConferenceCalls change the rows, and each
 * change is sent to the registered listeners as a TableModelEvent so the table can refresh.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.integration.uci.java.v30.types.ConferenceCall;
import de.bravaria.integration.uci.java.v30.values.ConferenceCallProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ConferenceCallTableModel implements TableModel
{

    /**
     * The array index is the model's column index, so column 0 shows id and column 13 shows
     * avatarHash, and the column count follows the number of enum constants.
     */
    private static final ConferenceCallProperties[] columnOrder = new ConferenceCallProperties[ConferenceCallProperties.values().length];

    static
    {
        columnOrder[0]  = ConferenceCallProperties.id;
        columnOrder[1]  = ConferenceCallProperties.number;
        columnOrder[2]  = ConferenceCallProperties.name;
        columnOrder[3]  = ConferenceCallProperties.listening;
        columnOrder[4]  = ConferenceCallProperties.muted;
        columnOrder[5]  = ConferenceCallProperties.talking;
        columnOrder[6]  = ConferenceCallProperties.wantToSpeak;
        columnOrder[7]  = ConferenceCallProperties.admin;
        columnOrder[8]  = ConferenceCallProperties.state;
        columnOrder[9]  = ConferenceCallProperties.roomId;
        columnOrder[10] = ConferenceCallProperties.enteredTimestamp;
        columnOrder[11] = ConferenceCallProperties.duration;
        columnOrder[12] = ConferenceCallProperties.jabberId;
        columnOrder[13] = ConferenceCallProperties.avatarHash;
    }

    private List<TableModelListener> listeners = new ArrayList<TableModelListener>();
    private ArrayList<ConferenceCall> conferenceCalls = new ArrayList<ConferenceCall>();

    @Override
    public int getRowCount()
    {
        return conferenceCalls.size();
    }

    @Override
    public int getColumnCount()
    {
        return columnOrder.length;
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        // The header text is the enum constant's name, for example "enteredTimestamp".
        return columnOrder[columnIndex].name();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        return columnOrder[columnIndex].getType();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // The cell is read through Utils.getProperty with the column's property and the call in
        // that row.
        return Utils.getProperty(columnOrder[columnIndex], conferenceCalls.get(rowIndex));
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
    }

    @Override
    public void addTableModelListener(TableModelListener l)
    {
        listeners.add(l);
    }

    @Override
    public void removeTableModelListener(TableModelListener l)
    {
        listeners.remove(l);
    }

    private void fireTableChanged(TableModelEvent event)
    {
        // Each registered listener gets the same event, in the order it was added.
        synchronized (listeners)
        {
            for (TableModelListener l : listeners)
            {
                l.tableChanged(event);
            }
        }
    }

    public void updateConferenceCall(ConferenceCall call)
    {
        // Rows are matched by id and not by object identity, so a new ConferenceCall with an
        // existing id replaces that row in place.
        String callId = call.getId();
        int rowIndex = 0;
        ListIterator<ConferenceCall> listIterator = conferenceCalls.listIterator();
        while (listIterator.hasNext())
        {
            ConferenceCall element = listIterator.next();
            if (element.getId().equals(callId))
            {
                listIterator.set(call);
                fireTableChanged(new TableModelEvent(this, rowIndex, rowIndex, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
                break;
            }
            // rowIndex is the index of the next element, so once the loop ends with no match it
            // equals the size. With 3 rows and no match it ends at 3 and the call is added as row
            // 3, and an empty list gives 0 == 0.
            rowIndex = listIterator.nextIndex();
        }

        // no existing row matched, so append the call as a new row
        if (rowIndex == conferenceCalls.size())
        {
            conferenceCalls.add(call);
            fireTableChanged(new TableModelEvent(this, this.conferenceCalls.size() - 1, this.conferenceCalls.size() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
        }
    }

    public void removeConferenceCall(String callId)
    {
        int rowIndex = 0;
        ListIterator<ConferenceCall> listIterator = conferenceCalls.listIterator();
        while (listIterator.hasNext())
        {
            ConferenceCall element = listIterator.next();
            // The loop has no break, so every row with this id is removed. With ids [a, b, b],
            // removing b deletes row 1, nextIndex() is 1 again, and the second b is also reported
            // as row 1.
            if (element.getId().equals(callId))
            {
                listIterator.remove();
                fireTableChanged(new TableModelEvent(this, rowIndex, rowIndex, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
            }
            rowIndex = listIterator.nextIndex();
        }
    }

    public ConferenceCall getConferenceCall(int rowIndex)
    {
        return conferenceCalls.get(rowIndex);
    }

    public void setConferenceCalls(List<ConferenceCall> calls)
    {
        // The model keeps its own ArrayList, so later changes to the caller's list don't change
        // the rows.
        this.conferenceCalls = new ArrayList<ConferenceCall>(calls);
        // This event says all rows may have changed, so the table reads the row count and values
        // again.
        this.fireTableChanged(new TableModelEvent(this));
    }

}
