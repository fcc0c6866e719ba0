/*
 * Reads user 1000's two groups into the group view model's table and sets their login state
 * through column 3 of that table, for one row or for all rows. The PBX user is checked after each
 * set. After a single set, the groupSettingsChanged event replaces the list the table model holds,
 * and the test detects this by reference. Loading the groups also fills the group restriction
 * choices of the fax list and call list view models.
 */
package de.bravaria.examples.uci30.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.bravaria.examples.uci30.swing.viewmodel.GroupSettingsTableModel;
import de.bravaria.examples.uci30.swing.viewmodel.GroupViewModel;
import de.bravaria.integration.uci.java.v30.types.GroupSetting;
import de.bravaria.pbx.model.User;

import java.util.List;

import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.Test;

/**
 * The Group tab's jobs: the user's groups are listed (and offered as FaxList and CallList restrictions), a row's
 * login state is set, one or all, and comes back as the event.
 */
public class GroupTest extends DemoTestSupport {

	private GroupViewModel groups;
	private TableModel table;
	private User user;

	@Before
	public void login() throws Exception {
		connect();
		groups = demo.getGroupViewModel();
		table = groups.getGroupSettingsTableModel();
		user = standIn.getPbx().getUser("1000");
		// Loads the groups after connecting, so each test starts with both rows.
		groups.getGetGroupSettingsActionListener().actionPerformed(null);
	}

	@Test(timeout = 30000)
	public void groupsAreListedAndOfferedAsRestrictions() throws Exception {
		assertEquals(2, table.getRowCount());
		// Column 0 holds the group's name and column 2 its numbers, joined with ", ".
		assertEquals("Support", table.getValueAt(1, 0));
		assertEquals("2001, 2002", table.getValueAt(1, 2));
		// "", "NON_GROUP" and the two groups
		assertEquals(4, demo.getFaxListViewModel().getGroupRestrictionValues().size());
		assertEquals(4, demo.getCallListViewModel().getGroupRestrictionValues().size());
	}

	@Test(timeout = 30000)
	public void loginStateIsSetOneOrAllAndComesBack() throws Exception {
		// Keeps the list object the table shows now. The event brings a new list, so a different
		// reference marks its arrival.
		final GroupSettingsTableModel model = (GroupSettingsTableModel) table;
		final List<GroupSetting> shown = model.getGroupSettings();
		// Editing column 3 changes only the table. The single-set action then sends the selected
		// row 1.
		table.setValueAt(true, 1, 3);
		groups.setSelectedRow(1);
		groups.getSetGroupSettingActionListener().actionPerformed(null);
		assertTrue(user.getGroups().get(1).isLoggedOn());
		waitFor("groupSettingsChanged", () -> model.getGroupSettings() != shown);
		assertEquals(true, table.getValueAt(1, 3));

		// Set-all sends every row as edited, turning both groups off in one request.
		table.setValueAt(false, 0, 3);
		table.setValueAt(false, 1, 3);
		groups.getSetGroupSettingsActionListener().actionPerformed(null);
		assertFalse(user.getGroups().get(0).isLoggedOn());
		assertFalse(user.getGroups().get(1).isLoggedOn());
	}
}
