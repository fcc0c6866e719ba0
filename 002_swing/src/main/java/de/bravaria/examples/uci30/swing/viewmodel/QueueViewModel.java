/*
 * Backs the queue tab with three table models: the user's queue settings, the agents of the
 * selected queue and the queue calls. Data arrives two ways: the get-action listeners fetch it
 * through UciQueueRequests, and the UciQueueEvents callbacks, subscribed in setUciServiceRequests,
 * push changes. The selected row of the settings table decides which queue the agent events and
 * the call table refer to; its account id is looked up afresh from the settings model each time,
 * with 0 standing for no selection. setUciServiceRequests must run before any action fires,
 * because the fetch methods use queueRequests without checking it.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.events.UciQueueEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciQueueRequests;
import de.bravaria.integration.uci.java.v30.types.QueueAgentState;
import de.bravaria.integration.uci.java.v30.types.QueueSetting;
import de.bravaria.integration.uci.java.v30.types.UciQueueCall;
import de.bravaria.integration.uci.v30.client.UciServiceRequests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * View model of the queue tab: the user's queues, the agents and the waiting calls of the selected queue.
 */
public class QueueViewModel implements UciQueueEvents {

	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public static final String PROPERTY_SELECTED_ROW = "selectedRow";

	private UciQueueRequests queueRequests;

	private final QueueSettingsTableModel queueSettingsTableModel = new QueueSettingsTableModel();

	private final QueueAgentTableModel queueAgentTableModel = new QueueAgentTableModel();

	private final QueueCallTableModel queueCallTableModel = new QueueCallTableModel(this);

	/**
	 * -1 means no queue is selected; the view changes it through setSelectedRow.
	 */
	private int selectedRow = -1;

	private final ActionListener getQueueSettingsActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doGetQueueSettings();
		}
	};

	private final ActionListener getQueueAgentsActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doGetQueueAgents();
		}
	};

	private final ActionListener getQueueCallsActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doGetQueueCalls();
		}
	};

	public void setUciServiceRequests(UciServiceRequests uciServiceRequests) throws UciException {
		// The request proxy is assigned before subscribing, so event handlers that call back to
		// the server, such as queueSettingChanged, find it set.
		queueRequests = uciServiceRequests.getRequests(UciQueueRequests.class);
		uciServiceRequests.subscribeEventsAsync(this, UciQueueEvents.class);
	}

	@Override
	public void queueSettingsChanged(List<QueueSetting> queueSettings) {
		queueSettingsTableModel.setQueueSettings(queueSettings);
	}

	@Override
	public void queueSettingChanged(Integer queueId) {
		try {
			// The event carries only the queue id, so the changed setting is fetched from the
			// server before that one row is updated.
			queueSettingsTableModel.updateQueueSetting(queueId, queueRequests.getQueueSetting(queueId));
		} catch (UciException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void queueAgentStateChanged(QueueAgentState queueAgentState) {
		// Agent state events for queues other than the selected one are dropped; with no selection
		// the comparison is against 0.
		if (queueAgentState.getQAccountId() == getSelectedQueueAccountId()) {
			queueAgentTableModel.updateAgent(queueAgentState);
		}
	}

	@Override
	public void queueAgentChangedEvent(Integer queueId) {
		// This event only says that the agent list of a queue changed, so the whole list of the
		// selected queue is fetched again instead of patching a row.
		if (queueId == getSelectedQueueAccountId()) {
			doGetQueueAgents();
		}
	}

	@Override
	public void queueGroupChangedEvent(boolean active, Integer queueId) {
		// Only logged; the settings table is not changed by this event.
		System.out.println("Queue " + queueSettingsTableModel.getQueueName(queueId) + " is now "
				+ (active ? "active" : "inactive"));
	}

	@Override
	public void queueCallEvent(UciQueueCall queueCall) {
		queueCallTableModel.updateCall(queueCall);
	}

	@Override
	public void queueCallChangedIdEvent(String queueCallId, String newQueueCallId) {
		queueCallTableModel.updateCallId(queueCallId, newQueueCallId);
	}

	/**
	 * @return the account id of the selected queue, 0 if none is selected
	 */
	private int getSelectedQueueAccountId() {
		// The range check also covers a selection that went stale when the settings list shrank,
		// e.g. row 4 selected with only 3 rows loaded gives 0.
		if (selectedRow >= 0 && selectedRow < queueSettingsTableModel.getRowCount()) {
			return queueSettingsTableModel.getQueueSetting(selectedRow).getAccountId();
		}
		return 0;
	}

	private void doGetQueueSettings() {
		try {
			queueSettingsTableModel.setQueueSettings(queueRequests.getQueueSettings());
		} catch (UciException e) {
			e.printStackTrace();
		}
	}

	private void doGetQueueAgents() {
		// Nothing is fetched while no queue is selected, so the agent table keeps its current
		// rows.
		if (getSelectedQueueAccountId() != 0) {
			try {
				queueAgentTableModel.setAgents(queueRequests.getQueueAgents(getSelectedQueueAccountId()));
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	private void doGetQueueCalls() {
		try {
			queueCallTableModel.init(queueRequests.getQueueCalls());
		} catch (UciException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the name of the agent with the account id
	 */
	public String getAgentName(Integer accountId) {
		// Falls back to the id as text, e.g. 17 becomes "17", when that agent is not in the
		// currently loaded agent list.
		return queueAgentTableModel.getAgentName(accountId);
	}

	public ActionListener getGetQueueSettingsActionListener() {
		return getQueueSettingsActionListener;
	}

	public ActionListener getGetQueueAgentsActionListener() {
		return getQueueAgentsActionListener;
	}

	public ActionListener getGetQueueCallsActionListener() {
		return getQueueCallsActionListener;
	}

	public TableModel getQueueSettingsTableModel() {
		return queueSettingsTableModel;
	}

	public TableModel getQueueAgentTableModel() {
		return queueAgentTableModel;
	}

	public TableModel getQueueCallTableModel() {
		return queueCallTableModel;
	}

	public int getSelectedRow() {
		return selectedRow;
	}

	/**
	 * Selects a queue; the agent and call tables change to the selected queue.
	 */
	public void setSelectedRow(int selectedRow) {
		int old = this.selectedRow;
		this.selectedRow = selectedRow;
		changeSupport.firePropertyChange(PROPERTY_SELECTED_ROW, old, selectedRow);
		// The agents of the previous queue are cleared but the new ones are not fetched; they
		// appear after the get-agents action or an agent change event for this queue.
		queueAgentTableModel.setAgents(Collections.<QueueAgentState>emptyList());
		// Passes 0 when the new row is -1 or out of range.
		queueCallTableModel.setSelectedQueueId(getSelectedQueueAccountId());
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}
}
