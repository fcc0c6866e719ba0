/*
 * Keeps every known queued call, across all queues, and shows only the calls of one selected queue
 * account as table rows. updateCall, init and updateCallId change the call map, and
 * setSelectedQueueId changes the filter. Each change notification first rebuilds the row list from
 * the map, keeping calls whose queue account id matches the selection, and then tells the
 * listeners. Row reads use that filtered list. Public mutators and row reads lock the model, and
 * the listener list has its own lock.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.integration.uci.java.v30.types.UciQueueCall;
import de.bravaria.integration.uci.java.v30.values.QueueCallState;
import de.bravaria.integration.uci.java.v30.values.UciQueueCallProperties;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class QueueCallTableModel implements TableModel {

	private QueueViewModel view;
	
	private final List<TableModelListener> listeners = new ArrayList<TableModelListener>(1);

	/**
	 * Account id whose calls are shown; it stays 0 until setSelectedQueueId is called, so at first
	 * only calls with queue account id 0 appear.
	 */
	private int currentlySelectedGroupAccountId = 0;

	/**
	 * Maps each column index to the call property it shows, for example index 4 to incommingTime;
	 * its length is the column count.
	 */
	private final static UciQueueCallProperties[] queueCallColumnOrder;

	static {
	  queueCallColumnOrder = new UciQueueCallProperties[7];
	   queueCallColumnOrder[0] = UciQueueCallProperties.callId;
	   queueCallColumnOrder[1] = UciQueueCallProperties.callerName;
	   queueCallColumnOrder[2] = UciQueueCallProperties.callerNumber;
	   queueCallColumnOrder[3] = UciQueueCallProperties.state;
	   queueCallColumnOrder[4] = UciQueueCallProperties.incommingTime;
	   queueCallColumnOrder[5] = UciQueueCallProperties.connectedTime;
	   queueCallColumnOrder[6] = UciQueueCallProperties.agents;
	 }

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Instant 10 ms after the epoch; getValueAt shows "-" for a time that is not after it, as well
	 * as for a null time.
	 */
	private static final Date tooOldDate = new Date(10);
	
	/**
	 * All known calls of every queue, keyed by call id; insertion order gives row order, and
	 * putting an existing key again keeps its place.
	 */
	LinkedHashMap<String, UciQueueCall> callMap = new LinkedHashMap<String, UciQueueCall>();

	/**
	 * The table's rows: calls of the selected queue, rebuilt from callMap before each listener
	 * notification and read by getRowCount and getValueAt.
	 */
	ArrayList<UciQueueCall> currentQueuCalls = new ArrayList<UciQueueCall>();

	public QueueCallTableModel(QueueViewModel queueViewModel) {
		view = queueViewModel;
	}

	/**
	 * A call not yet in the map is stored whatever its state; a known call is removed when its new
	 * state is exited and replaced otherwise. Listeners hear of it only when the call belongs to
	 * the selected queue, since only then can the visible rows change.
	 */
	public synchronized void updateCall(UciQueueCall call) {
		boolean currentView = call.getQueueAccountId() == currentlySelectedGroupAccountId;
	  	UciQueueCall uciQueueCall = callMap.get(call.getCallId());
		if(uciQueueCall == null) {
	  		callMap.put(call.getCallId(), call);
	  	} else  {
	  		if(call.getState() == QueueCallState.exited) {
	  			callMap.remove(call.getCallId());
	  		} else {
	  			callMap.put(call.getCallId(), call);
	  		}
	  	}
		if(currentView) {
			fireTableChanged(new TableModelEvent(this));
		}
	}

	public synchronized void setSelectedQueueId(int queueId) {
		currentlySelectedGroupAccountId = queueId;
		fireTableChanged(new TableModelEvent(this));
	}

	/**
	 * Rebuilding first means listeners that read rows inside tableChanged already see the new
	 * list.
	 */
	private void fireTableChanged(TableModelEvent e) {
		rebuildCurrentCallList();
		synchronized (listeners) {
			for (TableModelListener l : listeners) {
				l.tableChanged(e);
			}
		}
	}

	/**
	 * Keeps callMap order: with calls A (queue 3), B (queue 5), C (queue 3) and queue 3 selected,
	 * the rows are A, C.
	 */
	private void rebuildCurrentCallList() {
		currentQueuCalls.clear();
		for(UciQueueCall call: callMap.values()) {
			if(call.getQueueAccountId() == currentlySelectedGroupAccountId) {
				currentQueuCalls.add(call);
			}
		}
	}

	@Override
	public synchronized int getRowCount() {
		return currentQueuCalls.size();
	}

	@Override
	public int getColumnCount() {
		return queueCallColumnOrder.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return queueCallColumnOrder[columnIndex].name();
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// These columns are formatted to text in getValueAt, so they report String instead of the
		// property's own type.
		switch (columnIndex) {
		case 4: 
		case 5: 
		case 6: 
			return String.class;
		default:
			return queueCallColumnOrder[columnIndex].getType();
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public synchronized Object getValueAt(int rowIndex, int columnIndex) {
		UciQueueCall call = currentQueuCalls.get(rowIndex);
		switch (columnIndex) {
		case 4: // incomming time
			if(call.getIncommingTime() != null && call.getIncommingTime().after(tooOldDate)) {
				return makeTime(call.getIncommingTime());
			} else {
				return "-";
			}
		case 5: // connected Time
			if(call.getConnectedTime() != null && call.getConnectedTime().after(tooOldDate)) {
				return makeTime(call.getConnectedTime());
			} else {
				return "-";
			}
		case 6: // agents
			return makeAgentNames(call);
        }
		return Utils.getProperty(queueCallColumnOrder[columnIndex], call);
	}

	private String makeTime(Date connectedTime) {
		return dateFormat.format(connectedTime);
	}

	/**
	 * Names at most the first two agents, joined by ", ": agent ids [7, 9, 12] give the names for
	 * 7 and 9; a null or empty list gives an empty string.
	 */
	private String makeAgentNames(UciQueueCall uciQueueCall) {
		List<Integer> agents = uciQueueCall.getAgents();
		if(agents != null && !agents.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			sb.append(view.getAgentName(agents.get(0)));
			// TODO: More than two Agents!
			Iterator<Integer> iterator = agents.iterator();
			// Skips the first id, whose name is already appended.
			iterator.next();
			if(iterator.hasNext()) {
				sb.append(", ");
				sb.append(view.getAgentName(iterator.next()));
			}
			return sb.toString();
		} else {
			return "";
		}
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
		synchronized (listeners) {
			listeners.remove(l);
		}
	}

	/**
	 * Adds to the calls already held without clearing them; an id already present gets the new
	 * object but keeps its row position.
	 */
	public synchronized void init(List<UciQueueCall> calls) {
		for (UciQueueCall call : calls) {
			callMap.put(call.getCallId(), call);
		}

		fireTableChanged(new TableModelEvent(this));
	}

	public synchronized void updateCallId(String oldCallId, String newCallId) {
		
		
		// Removing and reinserting under the new key moves the call to the end of the map's order,
		// so its row goes to the bottom; listeners are notified even when the old id is unknown.
		UciQueueCall call = callMap.remove(oldCallId);
		if(call != null) {
			call.setCallId(newCallId);
			callMap.put(newCallId, call);
			
		}
		fireTableChanged(new TableModelEvent(this));
	}
}
