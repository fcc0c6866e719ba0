/*
 * Drives the monitor list view model's list, delete and download actions against user 1000's two
 * recordings. It checks the table, the PBX user and the file that a download URL points at. list()
 * sends the request with whatever order, limit, offset and start-time settings the view model
 * holds, so settings from earlier steps carry over until they are reset. select() sets row indexes
 * and then calls the selection listener by hand, as the panel's table would.
 */
package de.bravaria.examples.uci30.swing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.bravaria.examples.uci30.swing.viewmodel.MonitorCallViewModel;
import de.bravaria.examples.uci30.swing.viewmodel.MonitorListTableModel;
import de.bravaria.integration.uci.java.v30.values.MonitorListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;

/**
 * The MonitorList tab's jobs through MonitorCallViewModel, against the PBX stand-in, whose user 1000 has the
 * recordings rec-1 (2024-05-06 09:15, 65 s) and rec-2 (11:30, 182 s) of message.wav.
 */
public class MonitorListTabTest extends DemoTestSupport {

	private MonitorCallViewModel monitor;

	@Before
	public void login() throws Exception {
		monitor = demo.getMonitorCallViewModel();
		connect();
	}

	private MonitorListTableModel table() {
		return (MonitorListTableModel) monitor.getMonitorListTableModel();
	}

	/** @return the ids of the table's rows */
	private String rows() {
		// Joins the row ids with commas and no spaces, e.g. "rec-2,rec-1". An empty table gives
		// "".
		StringBuilder ids = new StringBuilder();
		for (int row = 0; row < table().getRowCount(); row++) {
			ids.append(ids.length() > 0 ? "," : "").append(table().getListEntry(row).getId());
		}
		return ids.toString();
	}

	private void list() {
		monitor.getAllMonitorsActionListener().actionPerformed(null);
	}

	/**
	 * Takes row indexes, not ids. The listener call lets the view model act on the new selection.
	 */
	private void select(Integer... rows) {
		monitor.getSelectedRows().clear();
		for (Integer row : rows) {
			monitor.getSelectedRows().add(row);
		}
		monitor.getSelectedRowsListener().valueChanged(null);
	}

	@Test(timeout = 30000)
	public void getMonitorEntriesListsWithTheTypedRestrictionsOrderAndLimits() throws Exception {
		list();
		// The default order puts rec-2 before rec-1.
		assertEquals("rec-2,rec-1", rows());

		// Ascending duration puts rec-1 (65 s) before rec-2 (182 s). Limit 1 keeps only rec-1, and
		// offset 1 then skips it, leaving rec-2.
		monitor.setMonitorListEntryProperties(MonitorListEntryProperties.duration);
		monitor.setOrderDirectionMonitor(OrderDirection.ASCENDING);
		monitor.setLimitMonitor("1");
		list();
		assertEquals("rec-1", rows());
		monitor.setOffsetMonitor("1");
		list();
		assertEquals("rec-2", rows());

		// Offset 0 and limit 15 undo the paging, so only the start time filters. A time between
		// the two recordings leaves rec-2.
		monitor.setOffsetMonitor("0");
		monitor.setLimitMonitor("15");
		monitor.setStartedAfterMonitor(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-06 10:00"));
		list();
		assertEquals("rec-2", rows());
	}

	@Test(timeout = 30000)
	public void deleteEntryAndDeleteEntriesRemoveThem() throws Exception {
		list();
		select(0);
		// Deleting becomes allowed once a row is selected through the listener.
		assertTrue(monitor.getDeleteEntryIsAllowed());
		// Row 0 is rec-2 in the default order. The table drops it without a new request, and the
		// PBX keeps one entry.
		monitor.getDeleteMonitorEntryActionListener().actionPerformed(null);
		assertEquals("rec-1", rows());
		assertEquals(1, standIn.getPbx().getUser("1000").getMonitorList().size());

		select(0);
		// The multiple delete with row 0, now rec-1, empties the table. A fresh list confirms the
		// PBX has no entries left.
		monitor.getDeleteMonitorEntriesActionListener().actionPerformed(null);
		assertEquals("", rows());
		list();
		assertEquals("", rows());
	}

	@Test(timeout = 30000)
	public void getDownloadPathPointsAtTheRecording() throws Exception {
		// The PBX's copy of message.wav, which the URL's target must equal byte for byte.
		byte[] recording = Files.readAllBytes(standIn.getPbx().copyResource("message.wav").toPath());
		list();
		// Row 1 is rec-1 in the default order.
		select(1);

		monitor.getGetDownloadFileUrlMonitorEntryActionListener().actionPerformed(null);
		assertArrayEquals(recording, Files.readAllBytes(Paths.get(new URI(monitor.getDownloadPathMonitor()))));
	}
}
