/*
 * Shows the PBX's single queue, its two agents and one waiting call through the queue view model.
 * It then sets do not disturb for user 1000 through the user state view model and waits for the
 * agent table to follow. Agents and calls are fetched for the selected queue row, so
 * setSelectedRow must come first.
 */
package de.bravaria.examples.uci30.swing;

import static org.junit.Assert.assertEquals;

import de.bravaria.examples.uci30.swing.viewmodel.QueueViewModel;
import de.bravaria.integration.uci.java.v30.values.QueueAgentStateProperties;

import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.Test;

/**
 * The Queue tab's jobs: Fetch Queues, Fetch Agents and Fetch Calls show the stand-in's queues, agents and waiting
 * calls; a change of an agent's state comes back as the queue event.
 */
public class QueueTest extends DemoTestSupport {

	private QueueViewModel queues;

	@Before
	public void login() throws Exception {
		connect();
		queues = demo.getQueueViewModel();
	}

	@Test(timeout = 30000)
	public void queuesAgentsAndCallsAreShownAndAgentStatesFollow() throws Exception {
		queues.getGetQueueSettingsActionListener().actionPerformed(null);
		assertEquals(1, queues.getQueueSettingsTableModel().getRowCount());
		assertEquals("Hotline", queues.getQueueSettingsTableModel().getValueAt(0, 0));

		queues.setSelectedRow(0);
		queues.getGetQueueAgentsActionListener().actionPerformed(null);
		queues.getGetQueueCallsActionListener().actionPerformed(null);
		// Kept as a final reference for the lambda. The wait reads the same table model the event
		// updates.
		final TableModel agents = queues.getQueueAgentTableModel();
		assertEquals(2, agents.getRowCount());
		// Agent columns follow the QueueAgentStateProperties order, so each property's ordinal
		// picks its column.
		assertEquals("Anna Berger", agents.getValueAt(0, QueueAgentStateProperties.name.ordinal()));
		assertEquals(1, queues.getQueueCallTableModel().getRowCount());
		assertEquals("Carla Kunde", queues.getQueueCallTableModel().getValueAt(0, 1));
		assertEquals("Anna Berger", queues.getQueueCallTableModel().getValueAt(0, 6));

		// User 1000 is the first agent, so the queue event should set do not disturb in row 0's
		// column.
		demo.getUserStateViewModel().setDoNotDisturbSetting(true);
		demo.getUserStateViewModel().getSetDoNotDisturbSettingActionListener().actionPerformed(null);
		waitFor("queueAgentStateChanged", () -> Boolean.TRUE.equals(
				agents.getValueAt(0, QueueAgentStateProperties.doNotDisturbSetting.ordinal())));
	}
}
