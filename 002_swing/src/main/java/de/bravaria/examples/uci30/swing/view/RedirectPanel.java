/*
 * Lays out a fixed 570 by 450 panel for redirect settings and ties it to a RedirectViewModel. The
 * panel has three choice combos, a phone id field, three action buttons and a table. The
 * constructor only builds the widgets through lazy getters. setViewModel then wires the buttons to
 * the view model's listeners and binds the inputs to view-model properties through a JGoodies
 * BeanAdapter. It also gives the table its model, single-row selection and a combo editor for the
 * destination type column. setViewModel must follow construction, because initBindings reads the
 * fields the getters filled, and a second call would add each button listener again.
 */
package de.bravaria.examples.uci30.swing.view;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.adapter.SingleListSelectionAdapter;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.list.SelectionInList;

import de.bravaria.examples.uci30.swing.viewmodel.RedirectViewModel;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingProperties;

import java.awt.Dimension;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.dyno.visual.swing.layouts.Bilateral;
import org.dyno.visual.swing.layouts.Constraints;
import org.dyno.visual.swing.layouts.GroupLayout;
import org.dyno.visual.swing.layouts.Leading;

public class RedirectPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel typeRestrictionLabel;
	private JComboBox typeRestrictionCombo;
	private JLabel phoneIdLabel;
	private JTextField phoneIdText;
	private JLabel orderPropertyLabel;
	private JComboBox orderPropertyCombo;
	private JLabel orderDirectionLabel;
	private JComboBox orderDirectionCombo;
	private JButton getRedirectSettingsButton;
	private JButton setRedirectSettingButton;
	private JButton setRedirectSettingsButton;
	private JScrollPane redirectSettingsTableScrollPane;
	private JTable redirectSettingsTable;

	public RedirectPanel() {
		initComponents();
	}

	/**
	 * Every widget is created here through its getter, so all fields are non-null by the time
	 * initBindings uses them directly.
	 */
	private void initComponents() {
		setMinimumSize(new Dimension(570, 450));
		setPreferredSize(new Dimension(570, 450));
		setLayout(new GroupLayout());
		add(getTypeRestrictionLabel(), new Constraints(new Leading(9, 6, 6), new Leading(12, 6, 6)));
		add(getTypeRestrictionCombo(), new Constraints(new Leading(120, 150, 6, 6), new Leading(7, 6, 6)));
		add(getPhoneIdLabel(), new Constraints(new Leading(290, 6, 6), new Leading(12, 6, 6)));
		add(getPhoneIdText(), new Constraints(new Leading(400, 160, 6, 6), new Leading(9, 6, 6)));
		add(getOrderPropertyLabel(), new Constraints(new Leading(9, 6, 6), new Leading(46, 6, 6)));
		add(getOrderPropertyCombo(), new Constraints(new Leading(120, 150, 6, 6), new Leading(41, 6, 6)));
		add(getOrderDirectionLabel(), new Constraints(new Leading(290, 6, 6), new Leading(46, 6, 6)));
		add(getOrderDirectionCombo(), new Constraints(new Leading(400, 160, 6, 6), new Leading(41, 6, 6)));
		add(getGetRedirectSettingsButton(), new Constraints(new Leading(9, 180, 6, 6), new Leading(78, 6, 6)));
		add(getSetRedirectSettingButton(), new Constraints(new Leading(195, 180, 6, 6), new Leading(78, 6, 6)));
		add(getSetRedirectSettingsButton(), new Constraints(new Leading(381, 180, 6, 6), new Leading(78, 6, 6)));
		add(getRedirectSettingsTableScrollPane(), new Constraints(new Bilateral(9, 10, 500), new Leading(115, 325, 6, 6)));
		setSize(570, 450);
	}

	private JLabel getTypeRestrictionLabel() {
		if (typeRestrictionLabel == null) {
			typeRestrictionLabel = new JLabel();
			typeRestrictionLabel.setText("typeRestriction");
		}
		return typeRestrictionLabel;
	}

	private JComboBox getTypeRestrictionCombo() {
		if (typeRestrictionCombo == null) {
			typeRestrictionCombo = new JComboBox();
		}
		return typeRestrictionCombo;
	}

	private JLabel getPhoneIdLabel() {
		if (phoneIdLabel == null) {
			phoneIdLabel = new JLabel();
			phoneIdLabel.setText("phoneId");
		}
		return phoneIdLabel;
	}

	private JTextField getPhoneIdText() {
		if (phoneIdText == null) {
			phoneIdText = new JTextField();
		}
		return phoneIdText;
	}

	private JLabel getOrderPropertyLabel() {
		if (orderPropertyLabel == null) {
			orderPropertyLabel = new JLabel();
			orderPropertyLabel.setText("orderProperty");
		}
		return orderPropertyLabel;
	}

	private JComboBox getOrderPropertyCombo() {
		if (orderPropertyCombo == null) {
			orderPropertyCombo = new JComboBox();
		}
		return orderPropertyCombo;
	}

	private JLabel getOrderDirectionLabel() {
		if (orderDirectionLabel == null) {
			orderDirectionLabel = new JLabel();
			orderDirectionLabel.setText("orderDirection");
		}
		return orderDirectionLabel;
	}

	private JComboBox getOrderDirectionCombo() {
		if (orderDirectionCombo == null) {
			orderDirectionCombo = new JComboBox();
		}
		return orderDirectionCombo;
	}

	private JButton getGetRedirectSettingsButton() {
		if (getRedirectSettingsButton == null) {
			getRedirectSettingsButton = new JButton();
			getRedirectSettingsButton.setText("getRedirectSettings");
		}
		return getRedirectSettingsButton;
	}

	private JButton getSetRedirectSettingButton() {
		if (setRedirectSettingButton == null) {
			setRedirectSettingButton = new JButton();
			setRedirectSettingButton.setText("setRedirectSetting");
		}
		return setRedirectSettingButton;
	}

	private JButton getSetRedirectSettingsButton() {
		if (setRedirectSettingsButton == null) {
			setRedirectSettingsButton = new JButton();
			setRedirectSettingsButton.setText("setRedirectSettings");
		}
		return setRedirectSettingsButton;
	}

	private JScrollPane getRedirectSettingsTableScrollPane() {
		if (redirectSettingsTableScrollPane == null) {
			redirectSettingsTableScrollPane = new JScrollPane();
			redirectSettingsTableScrollPane.setViewportView(getRedirectSettingsTable());
		}
		return redirectSettingsTableScrollPane;
	}

	/**
	 * Whole rows can be selected but not single columns; the selection model itself is replaced
	 * later in initBindings.
	 */
	private JTable getRedirectSettingsTable() {
		if (redirectSettingsTable == null) {
			redirectSettingsTable = new JTable();
			redirectSettingsTable.setRowSelectionAllowed(true);
			redirectSettingsTable.setColumnSelectionAllowed(false);
		}
		return redirectSettingsTable;
	}

	public void setViewModel(RedirectViewModel viewModel) {
		initBindings(viewModel);
	}

	/**
	 * Raw SelectionInList and JComboBox constructors are used below, which this suppression
	 * covers.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initBindings(RedirectViewModel viewModel) {
		getRedirectSettingsButton.addActionListener(viewModel.getGetRedirectSettingsActionListener());
		setRedirectSettingButton.addActionListener(viewModel.getSetRedirectSettingActionListener());
		setRedirectSettingsButton.addActionListener(viewModel.getSetRedirectSettingsActionListener());

		// Passing true makes the adapter observe the view model's property changes, so the widgets
		// follow values set in code as well as user input; this needs the view model to accept
		// property change listeners.
		BeanAdapter<RedirectViewModel> beanAdapter = new BeanAdapter<RedirectViewModel>(viewModel, true);
		// Each combo shows the view model's value array and writes the chosen item into the named
		// property through a SelectionInList. The names must match the view model's bean
		// properties, or getValueModel fails.
		Bindings.bind(typeRestrictionCombo, new SelectionInList(viewModel.getTypeRestrictionValues(),
				beanAdapter.getValueModel("typeRestriction")));
		Bindings.bind(phoneIdText, beanAdapter.getValueModel("phoneId"));
		Bindings.bind(orderPropertyCombo, new SelectionInList(viewModel.getOrderPropertyValues(),
				beanAdapter.getValueModel("orderProperty")));
		Bindings.bind(orderDirectionCombo, new SelectionInList(viewModel.getOrderDirectionValues(),
				beanAdapter.getValueModel("orderDirection")));

		// The model must be set before the column editor below, because getColumn looks the column
		// up by its header name in the current column model and throws IllegalArgumentException
		// when no column named destinationType exists.
		redirectSettingsTable.setModel(viewModel.getRedirectSettingsTableModel());
		// Table selection is routed to the selectedRow property, so the view model learns which
		// row index is chosen.
		redirectSettingsTable.setSelectionModel(new SingleListSelectionAdapter(beanAdapter.getValueModel("selectedRow")));
		// The mode is set after the selection model is replaced; set earlier, it would apply only
		// to the discarded default model.
		redirectSettingsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Destination type cells are edited with a combo of the view model's allowed values
		// instead of a text field.
		redirectSettingsTable.getColumn(RedirectSettingProperties.destinationType.toString()).setCellEditor(
				new DefaultCellEditor(new JComboBox(viewModel.getDestinationTypeValues())));
	}
}
