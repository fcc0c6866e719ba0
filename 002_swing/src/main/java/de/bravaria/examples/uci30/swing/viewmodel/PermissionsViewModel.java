/*
 * Keeps a Swing list model of permission names fetched through the UCI system requests.
 * setUciServiceRequests must be called before any query or request, since both use the field it
 * sets. The returned action listener triggers doQueryPermissions, which fills the model that the
 * view obtains from getPermissionListModel.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciSystemRequests;
import de.bravaria.integration.uci.v30.client.UciServiceRequests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class PermissionsViewModel {

	private UciSystemRequests uciSystemRequests;
	private DefaultListModel listPermissionsModel;

	public PermissionsViewModel() {
		this.listPermissionsModel = new DefaultListModel();
	}

	public void setUciServiceRequests(UciServiceRequests uciServiceRequests) throws UciException {
		this.uciSystemRequests = uciServiceRequests.getRequests(UciSystemRequests.class);
	}

	public ActionListener getRequestPermissionsActionListener() {
		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				doQueryPermissions();
			}
		};
	}

	/**
	 * Prints the approval result; a UciException is printed and not passed on to the caller.
	 */
	public void requestPermission(String permissionName) {
		boolean result;
		try {
			result = uciSystemRequests.requestPermission(permissionName);
			System.out.format("Permission '%s' approved: %b%n", permissionName, result);
		} catch (UciException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The model is cleared only after getPermissions returns, so if the call throws, the earlier
	 * list stays shown.
	 */
	protected void doQueryPermissions() {
		try {
			List<String> permissions = uciSystemRequests.getPermissions("");
			this.listPermissionsModel.clear();
			for (String p : permissions) {
				this.listPermissionsModel.addElement(p);
			}
		} catch (UciException e) {
			e.printStackTrace();
		}
	}

	public ListModel getPermissionListModel() {
		return this.listPermissionsModel;
	}


}
