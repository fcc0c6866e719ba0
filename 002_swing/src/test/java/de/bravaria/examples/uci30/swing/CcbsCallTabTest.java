/*
 * Tests the CCBS call tab's view model against a PBX server started in this JVM. Each test logs in
 * as user 1000 and lists its calls, then drives the view model's listeners with null events and
 * reads its table model. Helpers find a row by the id in column 0 and select it by filling the
 * selected rows and firing the selection listener. Asynchronous results are polled with waitFor.
 */
package de.bravaria.examples.uci30.swing;

import static org.junit.Assert.assertEquals;

import de.bravaria.examples.uci30.swing.viewmodel.CcbsCallViewModel;
import de.bravaria.integration.uci.java.v30.values.CcbsCallState;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.Test;

/**
 * The CcbsCall tab's jobs through CcbsCallViewModel, against the PBX stand-in, whose user 1000 has the AVAILABLE
 * CCBS call ccbs-1 and the ACTIVE ccbs-2.
 */
public class CcbsCallTabTest extends DemoTestSupport {

	private CcbsCallViewModel ccbs;

	@Before
	public void loginAndList() throws Exception {
		// The view model is taken before connect() and the listing follows it, so the table holds
		// both of user 1000's calls when each test starts.
		ccbs = demo.getCcbsCallViewModel();
		connect();
		ccbs.getAllCcbsCallsActionListener().actionPerformed(null);
	}

	private TableModel table() {
		return ccbs.getCcbsCallTableModel();
	}

	/** @return the row of the CCBS call with the id, or -1 */
	private int row(String id) {
		// Scans column 0, which holds the call id, row by row.
		for (int row = 0; row < table().getRowCount(); row++) {
			if (id.equals(table().getValueAt(row, 0))) {
				return row;
			}
		}
		return -1;
	}

	private void select(String id) {
		// Clearing first leaves exactly one selected row. An unknown id adds -1.
		ccbs.getSelectedRows().clear();
		ccbs.getSelectedRows().add(row(id));
		// The listener is fired by hand so that the view model takes up the new selection.
		ccbs.getSelectedCallsListener().valueChanged(null);
	}

	private void waitForStatus(final String status) throws Exception {
		waitFor("account state " + status, () -> status.equals(ccbs.getCcbsStatus()));
	}

	@Test(timeout = 30000)
	public void getAllCcbsCallsAndGetAccountStateShowTheStandInsData() throws Exception {
		assertEquals(2, table().getRowCount());
		assertEquals("1002", table().getValueAt(row("ccbs-1"), 3));
		assertEquals(CcbsCallState.ACTIVE, table().getValueAt(row("ccbs-2"), 1));

		ccbs.getAccountStateActionListener().actionPerformed(null);
		assertEquals("ACTIVE", ccbs.getCcbsStatus());
	}

	@Test(timeout = 30000)
	public void switchCcbsStateSwitchesTheCallAndTheAccountStateFollows() throws Exception {
		// A Vector, because the listener may run on another thread while the test reads the list.
		final List<Boolean> onSwingThread = new Vector<Boolean>();
		table().addTableModelListener(e -> onSwingThread.add(SwingUtilities.isEventDispatchThread()));
		select("ccbs-2");
		ccbs.getCcbsCallActionListener().actionPerformed(null);

		waitForStatus("AVAILABLE");
		assertEquals(CcbsCallState.AVAILABLE, table().getValueAt(row("ccbs-2"), 1));
		assertEquals(CcbsCallState.AVAILABLE, ccbs.getSelectedCall().getCcbsCallState());
		// Exactly one table change is expected, and it ran on the event dispatch thread.
		assertEquals("the call's row changed on the Swing thread", Arrays.asList(true), onSwingThread);

		// Switching again toggles back from AVAILABLE to ACTIVE.
		ccbs.getCcbsCallActionListener().actionPerformed(null);
		waitForStatus("ACTIVE");
	}

	@Test(timeout = 30000)
	public void removeAvailableCcbsRemovesOnlyAnAvailableOne() throws Exception {
		select("ccbs-2");
		// ccbs-2 is ACTIVE, so this request should leave it in place. Only ccbs-1 is expected to
		// go, both from the table and from the PBX's user data.
		ccbs.getRemoveAvailableCcbsActionListener().actionPerformed(null);
		select("ccbs-1");
		ccbs.getRemoveAvailableCcbsActionListener().actionPerformed(null);

		waitFor("ccbs-1 to go", () -> row("ccbs-1") < 0);
		assertEquals(1, table().getRowCount());
		assertEquals(1, standIn.getPbx().getUser("1000").getCcbsCalls().size());
		assertEquals("ccbs-2", standIn.getPbx().getUser("1000").getCcbsCalls().get(0).getId());
	}
}
