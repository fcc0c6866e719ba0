/*
 * Builds a fixed 570 by 450 panel with a label, a button that fetches the global line
 * configuration, and a table, and connects them to a SystemSettingViewModel. The constructor
 * creates every widget through its lazy getter. setModel then adds the view model's listener to
 * the button and gives the table the view model's table model, so a fetched configuration appears
 * once that model reports changes. setModel needs the constructor to have run first, since
 * initBindings uses the fields directly.
 */
package de.bravaria.examples.uci30.swing.view;

import de.bravaria.examples.uci30.swing.viewmodel.SystemSettingViewModel;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.dyno.visual.swing.layouts.Bilateral;
import org.dyno.visual.swing.layouts.Constraints;
import org.dyno.visual.swing.layouts.GroupLayout;
import org.dyno.visual.swing.layouts.Leading;

public class SystemSettingsPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel globalLineConfigurationLabel;
	private JButton getGlobalLineConfigurationButton;
	private JScrollPane globalLineConfigurationTableScrollPane;
	private JTable globalLineConfigurationTable;

	public SystemSettingsPanel() {
		initComponents();
	}

	private void initComponents() {
		setMinimumSize(new Dimension(570, 450));
		setPreferredSize(new Dimension(570, 450));
		setLayout(new GroupLayout());
		add(getGlobalLineConfigurationLabel(), new Constraints(new Leading(9, 6, 6), new Leading(15, 6, 6)));
		add(getGetGlobalLineConfigurationButton(), new Constraints(new Leading(195, 260, 6, 6), new Leading(10, 6, 6)));
		add(getGlobalLineConfigurationTableScrollPane(), new Constraints(new Bilateral(9, 10, 500), new Leading(45, 395, 6, 6)));
		setSize(570, 450);
	}

	private JLabel getGlobalLineConfigurationLabel() {
		if (globalLineConfigurationLabel == null) {
			globalLineConfigurationLabel = new JLabel();
			globalLineConfigurationLabel.setText("Global line configuration");
		}
		return globalLineConfigurationLabel;
	}

	private JButton getGetGlobalLineConfigurationButton() {
		if (getGlobalLineConfigurationButton == null) {
			getGlobalLineConfigurationButton = new JButton();
			getGlobalLineConfigurationButton.setText("getGlobalLineConfiguration");
		}
		return getGlobalLineConfigurationButton;
	}

	private JScrollPane getGlobalLineConfigurationTableScrollPane() {
		if (globalLineConfigurationTableScrollPane == null) {
			globalLineConfigurationTableScrollPane = new JScrollPane();
			globalLineConfigurationTableScrollPane.setViewportView(getGlobalLineConfigurationTable());
		}
		return globalLineConfigurationTableScrollPane;
	}

	/**
	 * The table stays on its default empty model until initBindings replaces it, so it shows no
	 * columns before then.
	 */
	private JTable getGlobalLineConfigurationTable() {
		if (globalLineConfigurationTable == null) {
			globalLineConfigurationTable = new JTable();
		}
		return globalLineConfigurationTable;
	}

	public void setModel(SystemSettingViewModel viewModel) {
		initBindings(viewModel);
	}

	/**
	 * A second call adds the button listener again, so one click would run the fetch twice; the
	 * table model is simply replaced.
	 */
	private void initBindings(SystemSettingViewModel viewModel) {
		getGlobalLineConfigurationButton.addActionListener(viewModel.getGetGlobalLineConfigurationActionListener());
		globalLineConfigurationTable.setModel(viewModel.getGlobalLineConfigurationTableModel());
	}
}
