/*
 * Lays out three stacked sections, for queues, queue agents and queue calls, each with a label, a
 * fetch button and a table in a scroll pane, and wires them to a QueueViewModel. The constructor
 * places components made by lazy getters and gives each table an empty placeholder model.
 * setViewModel then attaches the buttons to view-model listeners, replaces each placeholder with
 * the view model's table model, and hides id columns from view. Row selection in the
 * queue-settings table is kept in the view model's selectedRow property.
 */
package de.bravaria.examples.uci30.swing.view;

import com.jgoodies.binding.adapter.SingleListSelectionAdapter;
import com.jgoodies.binding.beans.BeanAdapter;

import de.bravaria.examples.uci30.swing.viewmodel.QueueViewModel;
import de.bravaria.integration.uci.java.v30.values.QueueAgentStateProperties;
import de.bravaria.integration.uci.java.v30.values.QueueSettingProperties;
import de.bravaria.integration.uci.java.v30.values.UciQueueCallProperties;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.dyno.visual.swing.layouts.Bilateral;
import org.dyno.visual.swing.layouts.Constraints;
import org.dyno.visual.swing.layouts.GroupLayout;
import org.dyno.visual.swing.layouts.Leading;

public class QueuePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	JLabel queueAgentsLabel = null;
	JLabel queueCallsLabel = null;
	JLabel queuesLabel = null;
	private JTable                queueSettingsTable;
	private JTable                queueAgentTable;
	private JTable                queueCallTable;
	private JScrollPane           queueTableScrollPane;
	private JScrollPane           agentTableScrollPane;
	private JScrollPane           callTableScrollPane;
	private JButton               getQueueSettingsButton;
	private JButton               getQueueAgentsButton;
	private JButton               getQueueCallsButton;
	private static final String PREFERRED_LOOK_AND_FEEL = "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel";
	public QueuePanel() {
		super();
		initComponents();
	}

	/**
	 * This method initializes this
	 * 	
	 * @return void
	 */
	private void initComponents() {
		this.setMinimumSize(new java.awt.Dimension(570, 450));
		this.setPreferredSize(new java.awt.Dimension(570, 450));
		this.setLayout(new GroupLayout());

		// Section offsets in pixels: each label sits 5 below its section start, each button at the
		// start and each table 30 below it. The calls section therefore starts at 150 + 145 = 295,
		// with its label at 300 and its table at 325.
		int xposstd = 10;
		int xposButtons = 100;
		int yposQueuesStart = 10;
		int yposAgentsStart = 150; 
		int yposCallsStart = yposAgentsStart+145; 

		this.add(getExistingQueuesLabel(), new Constraints(new Leading(xposstd, 100, 6, 100), new Leading(yposQueuesStart+5, 6, 6)));
		this.add(getGetQueueSettingsButton(), new Constraints(new Leading(xposButtons, 200, 6, 140), new Leading(yposQueuesStart, 6, 6)));
		this.add(getQueueTableScrollPane(), new Constraints(new Bilateral(xposstd, 40, 500), new Leading(yposQueuesStart+30, 80, 6, 6)));
		
		this.add(getQueueAgentsLabel(), new Constraints(new Leading(xposstd, 100, 6, 100), new Leading(yposAgentsStart+5, 6, 6)));
		this.add(getQueueAgentsButton(), new Constraints(new Leading(xposButtons, 200,10, 140), new Leading(yposAgentsStart, 6, 6)));
		this.add(getAgentTableScrollPane(), new Constraints(new Bilateral(xposstd, 40, 500), new Leading(yposAgentsStart+30, 100, 6, 6)));
		
		this.add(getQueueCallsLabel(), new Constraints(new Leading(xposstd, 100, 6, 100), new Leading(yposCallsStart+5, 6, 6)));
		this.add(getQueueCallsButton(), new Constraints(new Leading(xposButtons, 200,10, 140), new Leading(yposCallsStart, 6, 6)));
		this.add(getCallTableScrollPane(), new Constraints(new Bilateral(xposstd, 40, 500), new Leading(yposCallsStart+30, 150, 6, 6)));
		
		this.setSize(570, 450);
	}
	private JLabel getQueueAgentsLabel() {
		if (queueAgentsLabel == null) {
			queueAgentsLabel = new JLabel();
			// The html wrapper makes JLabel render the text as HTML.
			queueAgentsLabel.setText("<html> Agents </html>");
		}
		return queueAgentsLabel;
	}
	private JLabel getQueueCallsLabel() {
		if (queueCallsLabel == null) {
			queueCallsLabel = new JLabel();
			queueCallsLabel.setText("<html> Calls </html>");
		}
		return queueCallsLabel;
	}
	/**
	 * Returns Component rather than JLabel; the result is only passed to add, which needs nothing
	 * narrower.
	 */
	private Component getExistingQueuesLabel() {
		if (queuesLabel == null) {
			queuesLabel = new JLabel();
			queuesLabel.setText("<html> Queues </html>");
		}
		return queuesLabel;

	}
	private JButton getQueueAgentsButton() {
		if (getQueueAgentsButton == null) {
			getQueueAgentsButton = new JButton();
			getQueueAgentsButton.setText("Fetch Agents");
		}
		return getQueueAgentsButton;
	}
	private JButton getQueueCallsButton() {
		if (getQueueCallsButton == null) {
			getQueueCallsButton = new JButton();
			getQueueCallsButton.setText("Fetch Calls");
		}
		return getQueueCallsButton;
	}
	/**
	 * This method initializes getQueueSettingsButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getGetQueueSettingsButton() {
		if (getQueueSettingsButton == null) {
			getQueueSettingsButton = new JButton();
			getQueueSettingsButton.setText("Fetch Queues");
		}
		return getQueueSettingsButton;
	}

	
	private JScrollPane getCallTableScrollPane() {
		if (callTableScrollPane == null) {
			// Passing the table to the JScrollPane constructor makes it the viewport view, and
			// once shown the table puts its header into the pane's column header area.
			callTableScrollPane = new JScrollPane(getCallTable());
		}
		return callTableScrollPane;
	}
	private JScrollPane getAgentTableScrollPane() {
		if (agentTableScrollPane == null) {
			agentTableScrollPane = new JScrollPane(getAgentTable());
		}
		return agentTableScrollPane;
	}	
	/**
	 * This method initializes queueTableScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getQueueTableScrollPane() {
		if (queueTableScrollPane == null) {
			queueTableScrollPane = new JScrollPane(getQueueTable());
		}
		return queueTableScrollPane;
	}

	private JTable getAgentTable() {
		if (queueAgentTable == null) {
			queueAgentTable = new JTable();
			// Placeholder model with no rows and no columns. initBindings swaps in the view
			// model's agent table model.
			queueAgentTable.setModel(new DefaultTableModel(
					new Object[][] {
					},
					new String[] {
					}
				) {
					private static final long serialVersionUID = 1L;
					Class[] types = new Class[] {
						};
					@SuppressWarnings("rawtypes")
					public Class getColumnClass(int columnIndex) {
						return types[columnIndex];
					}
				});
			// Selection works on whole rows, never on single cells or columns.
			queueAgentTable.setRowSelectionAllowed(true);
			queueAgentTable.setColumnSelectionAllowed(false);
		}
		return queueAgentTable;
	}
	private JTable getCallTable() {
		if (queueCallTable == null) {
			queueCallTable = new JTable();
			queueCallTable.setModel(new DefaultTableModel(
					new Object[][] {
					},
					new String[] {
					}
				) {
					private static final long serialVersionUID = 1L;
					Class[] types = new Class[] {
						};
					@SuppressWarnings("rawtypes")
					public Class getColumnClass(int columnIndex) {
						return types[columnIndex];
					}
				});
			queueCallTable.setRowSelectionAllowed(true);
			queueCallTable.setColumnSelectionAllowed(false);
		}
		return queueCallTable;
	}
	/**
	 * This method initializes queueSettingsTable	
	 * 	
	 * @return javax.swing.JTable	
	 */
	private JTable getQueueTable() {
		if (queueSettingsTable  == null) {
			queueSettingsTable  = new JTable();
			queueSettingsTable.setModel(new DefaultTableModel(
					new Object[][] {
					},
					new String[] {
					}
				) {
					private static final long serialVersionUID = 1L;
					Class[] types = new Class[] {
						};
					@SuppressWarnings("rawtypes")
					public Class getColumnClass(int columnIndex) {
						return types[columnIndex];
					}
				});
			queueSettingsTable.setRowSelectionAllowed(true);
			queueSettingsTable.setColumnSelectionAllowed(false);
			// Only the queue-settings table is limited to one selected row. initBindings replaces
			// this selection model with a SingleListSelectionAdapter, which also holds one row at
			// most.
			queueSettingsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		return queueSettingsTable;
	}

	/**
	 * Call this once, after construction; each call adds the button listeners again.
	 */
	public void setViewModel(QueueViewModel viewModel) {
		initBindings(viewModel);
	}

	private void initBindings(final QueueViewModel viewModel) {

		// Buttons
		getQueueSettingsButton.addActionListener(viewModel.getGetQueueSettingsActionListener());
		getQueueAgentsButton.addActionListener(viewModel.getGetQueueAgentsActionListener());
		getQueueCallsButton.addActionListener(viewModel.getGetQueueCallsActionListener());

		// Other bindings; the id columns are hidden from the tables
		BeanAdapter<QueueViewModel> beanAdapter = new BeanAdapter<QueueViewModel>(viewModel, true);
		// setModel must come before removeColumn. Setting a model rebuilds the table's columns
		// from it, which would bring back any column removed earlier.
		queueAgentTable.setModel(viewModel.getQueueAgentTableModel());
		// removeColumn drops the column only from the view, so the account id stays in the model.
		// getColumn throws IllegalArgumentException if no column identifier equals the enum's
		// string, so the view model's column names must match.
		queueAgentTable.removeColumn(queueAgentTable.getColumn(QueueAgentStateProperties.accountId.toString()));
		queueCallTable.setModel(viewModel.getQueueCallTableModel());
		queueCallTable.removeColumn(queueCallTable.getColumn(UciQueueCallProperties.callId.toString()));
		queueSettingsTable.setModel(viewModel.getQueueSettingsTableModel());
		// The selected index lives in selectedRow: selecting row 2 writes 2, and setting
		// selectedRow in the view model selects that row, with -1 meaning no selection.
		queueSettingsTable.setSelectionModel(new SingleListSelectionAdapter(beanAdapter.getValueModel("selectedRow")));
		queueSettingsTable.removeColumn(queueSettingsTable.getColumn(QueueSettingProperties.accountId.toString()));
		// The settings table hides two id columns, accountId and id, while the agent and call
		// tables hide one each.
		queueSettingsTable.removeColumn(queueSettingsTable.getColumn(QueueSettingProperties.id.toString()));

	}

}
