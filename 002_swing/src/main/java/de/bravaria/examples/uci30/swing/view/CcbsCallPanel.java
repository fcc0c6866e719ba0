/*
 * Shows the current CCBS state in a read-only field with four action buttons and a table of CCBS
 * calls. The constructor builds and places the widgets through lazy getters. setViewModel attaches
 * the view model's action listeners and installs its table and selection models. It binds the
 * state field to the ccbsStatus property and listens for ccbsIsAllowed to enable or disable the
 * state-switch button. The switch button stays disabled until the view model reports ccbsIsAllowed
 * as true.
 */
package de.bravaria.examples.uci30.swing.view;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.beans.BeanAdapter;

import de.bravaria.examples.uci30.swing.view.binding.MultiListSelectionAdapter;
import de.bravaria.examples.uci30.swing.viewmodel.CcbsCallViewModel;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.dyno.visual.swing.layouts.Bilateral;
import org.dyno.visual.swing.layouts.Constraints;
import org.dyno.visual.swing.layouts.GroupLayout;
import org.dyno.visual.swing.layouts.Leading;

public class CcbsCallPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel ccbsStateLabel;
	private JTextField ccbsStateText;
	private JScrollPane CcbscallTableScrollPane;
	private JTable ccbsCallTable;
	private JButton ccbsCallButton;
	private JButton removeAvailableCcbsButton;
	private JButton allCcbsCallsButton;
	private JButton ccbsAccountStateButton;
	/**
	 * Tooltip shared by the switch and remove buttons; only the switch button's copy is ever
	 * cleared.
	 */
	private String selectSingleCall = "Select a single call"; 

	// constant definitions ...
	private static final String PREFERRED_LOOK_AND_FEEL = "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel";

	public CcbsCallPanel() {
		initComponents();
	}

	/** This method initializes this settings
	 *
	 */
	private void initComponents() {
		setMinimumSize(new Dimension(850, 500));
		setPreferredSize(new Dimension(850, 500));
		setLayout(new GroupLayout());
		add(getCcbsStateLabel(), new Constraints(new Leading(9, 100, 6),
				new Leading(10, 6, 6)));
		// The table's scroll pane is the only component placed with Bilateral, so it alone follows
		// the panel's width.
		add(getCcbsCallTableScrollPane(), new Constraints(new Bilateral(9, 10,500),
				new Leading(100, 350, 6, 6)));
		add(getCcbsStateText(), new Constraints(new Leading(120, 120, 6, 6),
				new Leading(10, 6, 6)));
		add(getCcbsAccountStateButton(), new Constraints(new Leading(250, 150, 6, 6),
				new Leading(10, 6, 6)));
		add(getCcbsCallButton(), new Constraints(new Leading(250, 150, 6, 6),
				new Leading(40, 6, 6)));
		add(getRemoveAvailableCcbsButton(), new Constraints(new Leading(400,200, 6, 6),
				new Leading(40, 6, 6)));
		add(getAllCcbsCallsButton(), new Constraints(new Leading(250, 150, 6, 6),
				new Leading(70, 6, 6)));
	}

	private JButton getCcbsAccountStateButton() {
		if (ccbsAccountStateButton == null) {
			ccbsAccountStateButton = new JButton();
			ccbsAccountStateButton.setText("getAccountState");
		}
		return ccbsAccountStateButton;
	}

	private JButton getAllCcbsCallsButton() {
		if (allCcbsCallsButton == null) {
			allCcbsCallsButton = new JButton();
			allCcbsCallsButton.setText("getAllCcbsCalls");
		}
		return allCcbsCallsButton;
	}

	private JButton getCcbsCallButton() {
		if (ccbsCallButton == null) {
			ccbsCallButton = new JButton();
			ccbsCallButton.setText("switch ccbs state");
			// Starts disabled; enableCcbsCallButton is the only code here that turns it on.
			ccbsCallButton.setEnabled(false);
			ccbsCallButton.setToolTipText(selectSingleCall);
		}
		return ccbsCallButton;
	}

	private JButton getRemoveAvailableCcbsButton() {
		if (removeAvailableCcbsButton == null) {
			removeAvailableCcbsButton = new JButton();
			removeAvailableCcbsButton.setText("removeAvailableCcbs");
			// This button is never disabled here, so its tooltip stays even when it can be
			// clicked.
			removeAvailableCcbsButton.setToolTipText(selectSingleCall);
		}
		return removeAvailableCcbsButton;
	}

	private JTable getCcbsCallTable() {
		if (ccbsCallTable == null) {
			ccbsCallTable = new JTable();
			// Placeholder with no rows or columns, replaced in initBindings by the view model's
			// model.
			ccbsCallTable.setModel(new DefaultTableModel(new Object[][] {}, new String[] {}) {
				private static final long serialVersionUID = 1L;
				Class<?>[] types = new Class<?>[] {};

				public Class<?> getColumnClass(int columnIndex) {
					return types[columnIndex];
				}
			});
			ccbsCallTable.setRowSelectionAllowed(true);
			ccbsCallTable.setColumnSelectionAllowed(false);
		}
		return ccbsCallTable;
	}

	private JScrollPane getCcbsCallTableScrollPane() {
		if (CcbscallTableScrollPane == null) {
			CcbscallTableScrollPane = new JScrollPane();
			CcbscallTableScrollPane.setViewportView(getCcbsCallTable());
		}
		return CcbscallTableScrollPane;
	}

	private JLabel getCcbsStateLabel() {
		if (ccbsStateLabel == null) {
			ccbsStateLabel = new JLabel();
			ccbsStateLabel.setText("CCBS State");
		}
		return ccbsStateLabel;
	}

	private JTextField getCcbsStateText() {
		if (ccbsStateText == null) {
			ccbsStateText = new JTextField();
			ccbsStateText.setEditable(false);
			// INACTIVE is shown only until the binding to ccbsStatus supplies the view model's
			// value.
			ccbsStateText.setText("INACTIVE");
		}
		return ccbsStateText;
	}

	/**
	 * Registered on the view model in initBindings. Every property change reaches it, but only
	 * ccbsIsAllowed is acted on.
	 */
	private PropertyChangeListener enableCcbsCallButton = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {
			if ("ccbsIsAllowed".equals(e.getPropertyName())) {
				// The cast unboxes the new value, so the view model must fire this property with a
				// non-null Boolean or a NullPointerException is thrown here.
				boolean enableButton = (Boolean)e.getNewValue();
				getCcbsCallButton().setEnabled(enableButton);
				// The tooltip is removed when the button becomes usable and restored when it is
				// disabled again.
				getCcbsCallButton().setToolTipText(enableButton ? null : selectSingleCall);
			}
		}
	};

	public void setViewModel(CcbsCallViewModel viewModel) {
		initBindings(viewModel);
	}

	private void initBindings(CcbsCallViewModel viewModel) {
		// The getters are used here as well, so the buttons exist even if this runs on a panel
		// whose widgets were not yet created.
		getCcbsCallButton().addActionListener(viewModel.getCcbsCallActionListener());
		getRemoveAvailableCcbsButton().addActionListener(viewModel.getRemoveAvailableCcbsActionListener());
		getAllCcbsCallsButton().addActionListener(viewModel.getAllCcbsCallsActionListener());
		getCcbsAccountStateButton().addActionListener(viewModel.getAccountStateActionListener());

		@SuppressWarnings("unchecked")
		BeanAdapter<CcbsCallViewModel> beanAdapter = new BeanAdapter(viewModel, true);
		// Added before the table and selection wiring, so selection changes that lead the view
		// model to change ccbsIsAllowed update the button.
		viewModel.addPropertyChangeListener(enableCcbsCallButton);
		ccbsCallTable.setModel(viewModel.getCcbsCallTableModel());
		// After this line the selection model is the adapter. The next two lines must stay after
		// it; placed earlier, they would change a model that is thrown away here.
		ccbsCallTable.setSelectionModel(new MultiListSelectionAdapter(viewModel.getSelectedRows()));
		// Limits the new selection model to one row. With single selection the switch-button
		// tooltip text can be met.
		ccbsCallTable.getSelectionModel().setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		ccbsCallTable.getSelectionModel().addListSelectionListener(viewModel.getSelectedCallsListener());
		// The ccbsStatus value replaces the initial INACTIVE text and keeps the field in step with
		// the view model.
		Bindings.bind(ccbsStateText, beanAdapter.getValueModel("ccbsStatus"));
	}
}
