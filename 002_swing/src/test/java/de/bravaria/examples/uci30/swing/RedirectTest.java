/*
 * Reads user 1000's three redirect settings into the redirect view model's table, edits cells, and
 * sends one row or all rows, checking the PBX user each time. A single set triggers
 * redirectSettingsChanged. After that, the table model holds a new RedirectSetting object for the
 * row, which the test detects by reference.
 */
package de.bravaria.examples.uci30.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.bravaria.examples.uci30.swing.viewmodel.RedirectSettingsTableModel;
import de.bravaria.examples.uci30.swing.viewmodel.RedirectViewModel;
import de.bravaria.integration.uci.java.v30.types.RedirectSetting;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingType;
import de.bravaria.pbx.model.User;

import org.junit.Before;
import org.junit.Test;

/**
 * The Redirect tab's jobs: the user's redirect settings are shown, changed, set one or all, and come back as the
 * event.
 */
public class RedirectTest extends DemoTestSupport {

	private RedirectViewModel redirect;
	private RedirectSettingsTableModel table;
	private User user;

	@Before
	public void login() throws Exception {
		connect();
		redirect = demo.getRedirectViewModel();
		table = (RedirectSettingsTableModel) redirect.getRedirectSettingsTableModel();
		user = standIn.getPbx().getUser("1000");
		// null removes the type filter so all three settings are listed. typeRestrictionFilters
		// sets BUSY and fetches again.
		redirect.setTypeRestriction(null);
		redirect.getGetRedirectSettingsActionListener().actionPerformed(null);
	}

	@Test(timeout = 30000)
	public void settingOneComesBackAsEvent() throws Exception {
		assertEquals(3, table.getRowCount());
		// Row 0 is the ALWAYS setting and starts disabled. Column 3 is its enabled flag.
		assertEquals(RedirectSettingType.ALWAYS, table.getValueAt(0, 0));
		assertFalse(user.getRedirectSettings().get(0).isEnabled());

		// The row's current object. The event replaces it, so a different reference marks the
		// event's arrival.
		final RedirectSetting shown = table.getRedirectSetting(0);
		table.setValueAt(true, 0, 3);
		redirect.setSelectedRow(0);
		redirect.getSetRedirectSettingActionListener().actionPerformed(null);

		assertTrue(user.getRedirectSettings().get(0).isEnabled());
		// Enabling the ALWAYS redirect also sets the user state's redirect-always flag on the PBX.
		assertTrue(user.getUserState().isRedirectAlwaysActive());
		waitFor("redirectSettingsChanged", () -> table.getRedirectSetting(0) != shown);
		assertEquals(true, table.getValueAt(0, 3));
	}

	@Test(timeout = 30000)
	public void settingAllChangesTheStandIn() throws Exception {
		// Column 6 is the timeout (30 for row 2) and column 3 the enabled flag. Set-all sends both
		// edits in one request.
		table.setValueAt(30, 2, 6);
		table.setValueAt(false, 1, 3);
		redirect.getSetRedirectSettingsActionListener().actionPerformed(null);

		assertEquals(30, user.getRedirectSettings().get(2).getTimeout());
		assertFalse(user.getRedirectSettings().get(1).isEnabled());
	}

	@Test(timeout = 30000)
	public void typeRestrictionFilters() throws Exception {
		redirect.setTypeRestriction(RedirectSettingType.BUSY);
		redirect.getGetRedirectSettingsActionListener().actionPerformed(null);

		// Only the BUSY setting remains, with 1002 in column 5.
		assertEquals(1, table.getRowCount());
		assertEquals("1002", table.getValueAt(0, 5));
	}
}
