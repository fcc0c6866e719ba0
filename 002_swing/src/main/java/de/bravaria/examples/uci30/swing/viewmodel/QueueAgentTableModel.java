package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.integration.uci.java.v30.types.QueueAgentState;
import de.bravaria.integration.uci.java.v30.values.QueueAgentStateProperties;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Shows the agents of a queue, a row for each agent.
 */
public class QueueAgentTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private static final QueueAgentStateProperties[] columnOrder = QueueAgentStateProperties.values();

	private List<QueueAgentState> agents = new ArrayList<QueueAgentState>();

	@Override
	public int getRowCount() {
		return agents.size();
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
		return Utils.getProperty(columnOrder[columnIndex], agents.get(rowIndex));
	}

	public void setAgents(List<QueueAgentState> agents) {
		this.agents = new ArrayList<QueueAgentState>(agents);
		fireTableDataChanged();
	}

	/**
	 * Replaces the agent with the same account id by the given state, or adds it.
	 */
	public void updateAgent(QueueAgentState agent) {
		for (int i = 0; i < agents.size(); i++) {
			if (agents.get(i).getAccountId() == agent.getAccountId()) {
				agents.set(i, agent);
				fireTableRowsUpdated(i, i);
				return;
			}
		}
		agents.add(agent);
		fireTableRowsInserted(agents.size() - 1, agents.size() - 1);
	}

	/**
	 * @return the name of the agent with the account id, or the id if the agent is not shown
	 */
	public String getAgentName(int accountId) {
		for (QueueAgentState agent : agents) {
			if (agent.getAccountId() == accountId) {
				return agent.getName();
			}
		}
		return String.valueOf(accountId);
	}

}
