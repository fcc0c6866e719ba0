/*
 * Drives the call list view model's action listeners with null events and checks the table rows,
 * by entry id, against the call list that standIn's PBX holds for user 1000. The @Before method
 * takes the view model from demo and then calls connect(), and each test presses the get-call-list
 * listener before it reads the table. A selection is made by writing row indexes into
 * getSelectedRows() before a delete or callback listener is pressed, and the final checks go
 * straight to the PBX data to prove that the actions reached it.
 */
package de.bravaria.examples.uci30.swing;

import static org.junit.Assert.assertEquals;

import de.bravaria.examples.uci30.swing.viewmodel.CallListTableModel;
import de.bravaria.examples.uci30.swing.viewmodel.CallListViewModel;
import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.types.CallListEntry;
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.GroupRestriction;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;
import de.bravaria.pbx.model.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The CallList tab's jobs through CallListViewModel, against the call list of user 1000 in the stand-in's data file.
 */
public class CallListTest extends DemoTestSupport {

	private CallListViewModel callList;

	@Before
	public void login() throws Exception {
		callList = demo.getCallListViewModel();
		connect();
	}

	/** @return the ids of the entries the table shows */
	private List<String> shown() {
		// The cast assumes getCallListTableModel returns a CallListTableModel; ids come out in the
		// table's row order, after the query's sort and paging.
		CallListTableModel table = (CallListTableModel) callList.getCallListTableModel();
		List<String> ids = new ArrayList<String>();
		for (int row = 0; row < table.getRowCount(); row++) {
			ids.add(table.getEntry(row).getId());
		}
		return ids;
	}

	private void select(String... ids) {
		// Indexes are looked up in the rows shown at the time of the call, so they stay right
		// after an earlier delete shifted the rows; an id that isn't shown adds -1, because
		// indexOf returns -1, and no listener is notified.
		callList.getSelectedRows().clear();
		for (String id : ids) {
			callList.getSelectedRows().add(shown().indexOf(id));
		}
	}

	/** @return the ids of the entries in the stand-in's call list of user 1000 */
	private List<String> standInEntries() {
		User anna = standIn.getPbx().getUser("1000");
		List<String> ids = new ArrayList<String>();
		// Holds the user object's lock while iterating, so code that changes the list under the
		// same lock can't change it during the loop.
		synchronized (anna) {
			for (CallListEntry entry : anna.getCallList()) {
				ids.add(entry.getId());
			}
		}
		return ids;
	}

	@Test(timeout = 30000)
	public void restrictionsOrderAndPagingSelectTheEntries() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		callList.setStartAfter(format.parse("2024-05-06 00:00"));
		callList.setStartBefore(format.parse("2024-05-07 00:00"));
		callList.setDirectionRestriction(CallListEntryDirection.INBOUND);
		callList.setGroupRestriction(GroupRestriction.NON_GROUP);
		callList.setOrderProperty(CallListEntryProperties.startTime);
		callList.setOrderDirection(OrderDirection.ASCENDING);
		// Offset 1 and limit 1 skip the first entry that matches the date, direction and group
		// restrictions in ascending start-time order, then take the next one: cl-3.
		callList.setCountOffset(1);
		callList.setCountLimit(1);
		callList.getGetCallListActionListener().actionPerformed(null);
		assertEquals("[cl-3]", shown().toString());

		// The empty string lifts the group restriction; with offset 0 and limit still 1, the first
		// match in ascending start-time order is now cl-2.
		callList.setGroupRestriction("");
		callList.setCountOffset(0);
		callList.getGetCallListActionListener().actionPerformed(null);
		assertEquals("[cl-2]", shown().toString());
	}

	@Test(timeout = 30000)
	public void deleteRemovesTheSelectedEntries() throws Exception {
		callList.getGetCallListActionListener().actionPerformed(null);
		assertEquals("[cl-4, cl-2, cl-1]", shown().toString());

		select("cl-2");
		// The single-entry listener deletes cl-2, then the multi-entry listener deletes both rows
		// of the new selection; the table is expected to be empty without another get-call-list
		// press.
		callList.getDeleteCallListEntryActionListener().actionPerformed(null);
		select("cl-4", "cl-1");
		callList.getDeleteCallListEntriesActionListener().actionPerformed(null);

		assertEquals("[]", shown().toString());
		// cl-3 was not in the unfiltered list, yet it is the only entry left, which shows that the
		// deletions changed the PBX's list and not just the table.
		assertEquals("[cl-3]", standInEntries().toString());
	}

	@Test(timeout = 30000)
	public void callbackCallsTheEntrysNumberAndTheEndedCallIsListed() throws Exception {
		callList.getGetCallListActionListener().actionPerformed(null);
		select("cl-2");
		callList.getCallbackCallListEntryActionListener().actionPerformed(null);

		User anna = standIn.getPbx().getUser("1000");
		List<Call> calls = standIn.getPbx().getCalls().getCalls(anna);
		assertEquals(1, calls.size());
		assertEquals("0891234567", calls.get(0).getCalledNumber());

		// Hanging up ends the callback call, and the reloaded list is expected to show it at row 0
		// as an outbound entry to the number that was called back.
		standIn.getPbx().getCalls().hangup(calls.get(0));
		callList.getGetCallListActionListener().actionPerformed(null);
		CallListEntry ended = ((CallListTableModel) callList.getCallListTableModel()).getEntry(0);
		assertEquals("0891234567", ended.getCalledNumber());
		assertEquals(CallListEntryDirection.OUTBOUND, ended.getDirection());
	}
}
