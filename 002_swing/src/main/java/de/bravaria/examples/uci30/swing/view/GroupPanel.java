/*
 * Builds the group-settings tab of the demo client: three action buttons above a settings table,
 * created by lazy getters in the constructor. setViewModel then hands each button's clicks to the
 * matching GroupViewModel listener and takes the table's model and its single row selection from
 * the view model.
 */
package de.bravaria.examples.uci30.swing.view;

import com.jgoodies.binding.adapter.SingleListSelectionAdapter;
import com.jgoodies.binding.beans.BeanAdapter;

import de.bravaria.examples.uci30.swing.viewmodel.GroupViewModel;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.dyno.visual.swing.layouts.Bilateral;
import org.dyno.visual.swing.layouts.Constraints;
import org.dyno.visual.swing.layouts.GroupLayout;
import org.dyno.visual.swing.layouts.Leading;

public class GroupPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JButton getGroupSettingsButton;
	private JButton setGroupSettingButton;
	private JButton setGroupSettingsButton;
	private JScrollPane groupSettingsTableScrollPane;
	private JTable groupSettingsTable;

	public GroupPanel() {
		initComponents();
	}

	/**
	 * Places the three buttons in one row at 9, 195 and 381 from the left edge, with the table
	 * below them stretched between both side edges.
	 */
	private void initComponents() {
		setMinimumSize(new Dimension(570, 450));
		setPreferredSize(new Dimension(570, 450));
		setLayout(new GroupLayout());
		add(getGetGroupSettingsButton(), new Constraints(new Leading(9, 180, 6, 6), new Leading(10, 6, 6)));
		add(getSetGroupSettingButton(), new Constraints(new Leading(195, 180, 6, 6), new Leading(10, 6, 6)));
		add(getSetGroupSettingsButton(), new Constraints(new Leading(381, 180, 6, 6), new Leading(10, 6, 6)));
		add(getGroupSettingsTableScrollPane(), new Constraints(new Bilateral(9, 10, 500), new Leading(45, 395, 6, 6)));
		setSize(570, 450);
	}

	/**
	 * Creates the button on the first call and reuses it afterwards; initComponents calls every
	 * getter, so initBindings finds all fields set.
	 */
	private JButton getGetGroupSettingsButton() {
		if (getGroupSettingsButton == null) {
			getGroupSettingsButton = new JButton();
			getGroupSettingsButton.setText("getGroupSettings");
		}
		return getGroupSettingsButton;
	}

	private JButton getSetGroupSettingButton() {
		if (setGroupSettingButton == null) {
			setGroupSettingButton = new JButton();
			setGroupSettingButton.setText("setGroupSetting");
		}
		return setGroupSettingButton;
	}

	private JButton getSetGroupSettingsButton() {
		if (setGroupSettingsButton == null) {
			setGroupSettingsButton = new JButton();
			setGroupSettingsButton.setText("setGroupSettings");
		}
		return setGroupSettingsButton;
	}

	private JScrollPane getGroupSettingsTableScrollPane() {
		if (groupSettingsTableScrollPane == null) {
			groupSettingsTableScrollPane = new JScrollPane();
			groupSettingsTableScrollPane.setViewportView(getGroupSettingsTable());
		}
		return groupSettingsTableScrollPane;
	}

	private JTable getGroupSettingsTable() {
		if (groupSettingsTable == null) {
			groupSettingsTable = new JTable();
			groupSettingsTable.setRowSelectionAllowed(true);
			groupSettingsTable.setColumnSelectionAllowed(false);
		}
		return groupSettingsTable;
	}

	/**
	 * Each call adds another set of button listeners instead of replacing the earlier ones.
	 */
	public void setViewModel(GroupViewModel viewModel) {
		initBindings(viewModel);
	}

	private void initBindings(GroupViewModel viewModel) {
		getGroupSettingsButton.addActionListener(viewModel.getGetGroupSettingsActionListener());
		setGroupSettingButton.addActionListener(viewModel.getSetGroupSettingActionListener());
		setGroupSettingsButton.addActionListener(viewModel.getSetGroupSettingsActionListener());

		BeanAdapter<GroupViewModel> beanAdapter = new BeanAdapter<GroupViewModel>(viewModel, true);
		groupSettingsTable.setModel(viewModel.getGroupSettingsTableModel());
		// The selected row is stored as an index in the view model's selectedRow property, watched
		// through a BeanAdapter that follows the view model's property changes.
		groupSettingsTable.setSelectionModel(new SingleListSelectionAdapter(beanAdapter.getValueModel("selectedRow")));
		// Must come after setSelectionModel, because the mode applies to the model the table holds
		// at this moment.
		groupSettingsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
