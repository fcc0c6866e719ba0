/*
 * Builds a fixed 570 by 450 panel with a button to fetch permissions, a text field and button to
 * request one, and a list of permissions, then wires them to a PermissionsViewModel. The
 * constructor creates the widgets through lazy getters. setViewModel then adds the view model's
 * listener to the fetch button, sends the field text on a request click and makes the list show
 * the view model's list model. setViewModel relies on the fields the constructor filled, and each
 * further call adds the button listeners again.
 */
package de.bravaria.examples.uci30.swing.view;

import de.bravaria.examples.uci30.swing.viewmodel.PermissionsViewModel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.dyno.visual.swing.layouts.Bilateral;
import org.dyno.visual.swing.layouts.Constraints;
import org.dyno.visual.swing.layouts.GroupLayout;
import org.dyno.visual.swing.layouts.Leading;

public class PermissionsPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JButton getPermissionsButton;
	private JTextField permissionText;
	private JButton requestPermissionButton;
	private JScrollPane permissionsListScrollPane;
	private JList permissionsList;

	public PermissionsPanel() {
		initComponents();
	}

	private void initComponents() {
		setMinimumSize(new Dimension(570, 450));
		setPreferredSize(new Dimension(570, 450));
		setLayout(new GroupLayout());
		add(getGetPermissionsButton(), new Constraints(new Leading(9, 180, 6, 6), new Leading(10, 6, 6)));
		add(getPermissionText(), new Constraints(new Leading(195, 180, 6, 6), new Leading(12, 6, 6)));
		add(getRequestPermissionButton(), new Constraints(new Leading(381, 180, 6, 6), new Leading(10, 6, 6)));
		add(getPermissionsListScrollPane(), new Constraints(new Bilateral(9, 10, 500), new Leading(45, 395, 6, 6)));
		setSize(570, 450);
	}

	private JButton getGetPermissionsButton() {
		if (getPermissionsButton == null) {
			getPermissionsButton = new JButton();
			getPermissionsButton.setText("getPermissions");
		}
		return getPermissionsButton;
	}

	private JTextField getPermissionText() {
		if (permissionText == null) {
			permissionText = new JTextField();
		}
		return permissionText;
	}

	private JButton getRequestPermissionButton() {
		if (requestPermissionButton == null) {
			requestPermissionButton = new JButton();
			requestPermissionButton.setText("requestPermission");
		}
		return requestPermissionButton;
	}

	private JScrollPane getPermissionsListScrollPane() {
		if (permissionsListScrollPane == null) {
			permissionsListScrollPane = new JScrollPane();
			permissionsListScrollPane.setViewportView(getPermissionsList());
		}
		return permissionsListScrollPane;
	}

	private JList getPermissionsList() {
		if (permissionsList == null) {
			permissionsList = new JList();
		}
		return permissionsList;
	}

	public void setViewModel(PermissionsViewModel viewModel) {
		initBindings(viewModel);
	}

	/**
	 * The request listener reads the field text when the button is clicked, not when binding, so
	 * the latest entry is sent; viewModel is final so the anonymous class can use it.
	 */
	private void initBindings(final PermissionsViewModel viewModel) {
		getPermissionsButton.addActionListener(viewModel.getRequestPermissionsActionListener());
		requestPermissionButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				viewModel.requestPermission(permissionText.getText());
			}
		});
		// The list shows whatever the view model's list model holds, and changes to that model
		// show up here.
		permissionsList.setModel(viewModel.getPermissionListModel());
	}
}
