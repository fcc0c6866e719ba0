/*
 * Sends the demo's sample fax.pdf and fax.txt through the fax view model and waits for the upload
 * and the fax state. It then finds the sent document again in the fax list and at the receiving
 * user. Upload progress and the fax state arrive asynchronously, so those are awaited through
 * waitFor. The other values are read right after their action. A second test aborts a large upload
 * midway, and a third checks that a missing file starts no transfer.
 */
package de.bravaria.examples.uci30.swing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.bravaria.examples.uci30.swing.viewmodel.FaxListTableModel;
import de.bravaria.examples.uci30.swing.viewmodel.FaxListViewModel;
import de.bravaria.examples.uci30.swing.viewmodel.FaxViewModel;
import de.bravaria.integration.uci.java.v30.types.FaxListEntry;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryFolder;
import de.bravaria.integration.uci.java.v30.values.FaxState;
import de.bravaria.pbx.model.Faxes;
import de.bravaria.pbx.model.User;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;

/**
 * The Fax tab's jobs through FaxViewModel, with the sample files that ship with the demo (the test runs in 002_swing),
 * and the sent document's way back through the FaxList tab.
 */
public class FaxTest extends DemoTestSupport {

	private FaxViewModel fax;

	@Before
	public void login() throws Exception {
		fax = demo.getFaxViewModel();
		connect();
	}

	/**
	 * The PBX's fax store, used to read back stored documents and per-user fax ids.
	 */
	private Faxes standInFaxes() {
		return standIn.getPbx().getModel(Faxes.class);
	}

	/**
	 * The match uses only the end of the status text, so whatever the view model puts before the
	 * phrase doesn't matter.
	 */
	private void waitForStatus(final String status) throws Exception {
		waitFor("file transfer status " + status, () -> fax.getFileTransferStatus().endsWith(status));
	}

	@Test(timeout = 30000)
	public void sentDocumentReachesTheStandInAndComesBackFromGetFaxFile() throws Exception {
		// Relative names resolve against the working directory, which must be 002_swing for the
		// sample files to be found.
		fax.setPdfFileName("fax.pdf");
		fax.setTextFileName("fax.txt");
		fax.getSendFaxActionListener().actionPerformed(null);
		// The send returns before the upload ends, so GetFaxIds before "transfer finished" could
		// miss the fax.
		waitForStatus("transfer finished");
		fax.getGetFaxIdsActionListener().actionPerformed(null);
		assertEquals("[fax-1]", fax.getFaxIds().toString());
		fax.setSelectedFaxId("fax-1");
		fax.getGetFaxStateActionListener().actionPerformed(null);
		// GetFaxState fills the called number at once, while the state reaches SENT only later,
		// hence the wait.
		assertEquals("1003", fax.getCalledNumber());
		waitFor("fax sent", () -> fax.getFaxState() == FaxState.SENT);
		assertEquals("2 / 2", fax.getFaxTransferStatus());

		FaxListViewModel faxList = demo.getFaxListViewModel();
		faxList.setFolderRestriction(FaxListEntryFolder.SENT);
		faxList.getGetFaxListActionListener().actionPerformed(null);
		FaxListEntry sent = ((FaxListTableModel) faxList.getFaxListTableModel()).getEntry(0);
		assertEquals("1003", sent.getCalledNumber());
		byte[] document = Files.readAllBytes(new File("fax.pdf").toPath());
		// The PBX keeps the PDF bytes unchanged under the fax list entry's id.
		assertArrayEquals(document, Files.readAllBytes(standInFaxes().getFile(sent.getId()).toPath()));

		// Row 0 is selected directly since the table has just this entry. getFaxFile then gives
		// the path of the local copy that GetFaxFile wrote.
		faxList.getSelectedRows().add(0);
		faxList.getGetFaxFileActionListener().actionPerformed(null);
		assertArrayEquals(document, Files.readAllBytes(new File(faxList.getFaxFile()).toPath()));

		// The receiving user 1002 must show the fax in NEW with caller number 1001. Its list is
		// read under the user object's lock.
		User bernd = standIn.getPbx().getUser("1002");
		synchronized (bernd) {
			assertEquals(FaxListEntryFolder.NEW, bernd.getFaxList().get(0).getFolder());
			assertEquals("1001", bernd.getFaxList().get(0).getCallerNumber());
		}
	}

	@Test(timeout = 30000)
	public void abortStopsTheRunningUpload() throws Exception {
		// A 4,000,000-byte file keeps the upload running long enough to abort it after the first
		// progress report.
		File big = File.createTempFile("big-", ".pdf");
		big.deleteOnExit();
		byte[] data = new byte[4000000];
		// A fixed seed gives the same content on every run.
		new Random(1).nextBytes(data);
		Files.write(big.toPath(), data);
		fax.setPdfFileName(big.getPath());
		fax.getSendFaxActionListener().actionPerformed(null);
		waitFor("upload progress", () -> fax.getFileTransferProgress() > 0);

		fax.getAbortFiletransferActionListener().actionPerformed(null);
		// The abort shows up as a PDF transfer error at the end of the status text.
		waitForStatus("application/pdf transfer error");
		// Half a second lets any late handling on the PBX side pass before checking that no fax-1
		// exists for user 1000.
		Thread.sleep(500);
		assertNull(standInFaxes().get(standIn.getPbx().getUser("1000"), "fax-1"));
	}

	@Test(timeout = 30000)
	public void sendingWithoutDocumentIsRefused() throws Exception {
		// The missing file is caught before any upload: the status stays empty and user 1000 gets
		// no fax ids.
		fax.setPdfFileName("no-such-file.pdf");
		fax.getSendFaxActionListener().actionPerformed(null);
		// No event marks this outcome, so a fixed second has to pass before the checks.
		Thread.sleep(1000);
		assertEquals("", fax.getFileTransferStatus());
		assertTrue(standInFaxes().getIds(standIn.getPbx().getUser("1000")).isEmpty());
	}
}
