package de.bravaria.examples.uci30.swing;

import static org.junit.Assert.assertEquals;

import de.bravaria.examples.uci30.swing.viewmodel.PermissionsViewModel;

import javax.swing.ListModel;

import org.junit.Test;

/**
 * The Permissions tab's job: the logged-in user's permissions are listed from the stand-in's data file.
 */
public class PermissionsTest extends DemoTestSupport {

	@Test(timeout = 30000)
	public void permissionsOfTheUserAreListed() throws Exception {
		connect();
		PermissionsViewModel permissions = demo.getPermissionsVierModel();

		permissions.getRequestPermissionsActionListener().actionPerformed(null);

		ListModel list = permissions.getPermissionListModel();
		// Ten permissions in the data file's order, UCI_LOGIN first and QUEUE last.
		assertEquals(10, list.getSize());
		assertEquals("UCI_LOGIN", list.getElementAt(0));
		assertEquals("QUEUE", list.getElementAt(9));
	}
}
