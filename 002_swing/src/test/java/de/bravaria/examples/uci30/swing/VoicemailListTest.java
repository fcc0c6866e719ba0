/*
 * Drives the voicemail tab's view model the way its buttons would, firing its action listeners
 * with a null event. Results are checked in the table, in user 1000's list on the standIn PBX, in
 * fetched recording files and in the call tab. login runs before each test: it connects and loads
 * the mailboxes, after which mb-1000 is the selected mailbox. shown and select translate between
 * entry ids and table rows, so tests pick entries by id.
 */
package de.bravaria.examples.uci30.swing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import de.bravaria.examples.uci30.swing.viewmodel.CallTableModel;
import de.bravaria.examples.uci30.swing.viewmodel.VoicemailListTableModel;
import de.bravaria.examples.uci30.swing.viewmodel.VoicemailListViewModel;
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry;
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryFolder;
import de.bravaria.pbx.model.User;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The VoicemailList tab's jobs through VoicemailListViewModel, against the mailbox and voicemail list of user 1000
 * in the stand-in's data file.
 */
public class VoicemailListTest extends DemoTestSupport {

	private VoicemailListViewModel voicemails;

	@Before
	public void login() throws Exception {
		voicemails = demo.getVoicemailListViewModel();
		connect();
		// Tests that restrict by mailbox rely on this fetch having selected a mailbox first.
		voicemails.getGetGetMailboxesActionListener().actionPerformed(null);
	}

	/** @return the ids of the entries the table shows */
	private List<String> shown() {
		// The cast reaches getEntry on the concrete table model; the row order is the table's, so
		// expectations such as [vm-2, vm-1] depend on it.
		VoicemailListTableModel table = (VoicemailListTableModel) voicemails.getVoicemailListTableModel();
		List<String> ids = new ArrayList<String>();
		for (int row = 0; row < table.getRowCount(); row++) {
			ids.add(table.getEntry(row).getId());
		}
		return ids;
	}

	/**
	 * Looks each id up in the table as it is at call time, so the selection follows ids even if
	 * rows changed; with rows [vm-2, vm-1], select("vm-1") stores [1], and an id that is not shown
	 * stores -1.
	 */
	private void select(String... ids) {
		voicemails.getSelectedRows().clear();
		for (String id : ids) {
			voicemails.getSelectedRows().add(shown().indexOf(id));
		}
	}

	/** @return the entries in the stand-in's voicemail list of user 1000, as "id:folder" */
	private String standInEntries() {
		User anna = standIn.getPbx().getUser("1000");
		List<String> entries = new ArrayList<String>();
		// Holding the User's monitor keeps code that synchronizes on the same User from changing
		// the list mid-loop; folders print via toString, giving for example vm-1:Old.
		synchronized (anna) {
			for (VoicemailListEntry entry : anna.getVoicemailList()) {
				entries.add(entry.getId() + ":" + entry.getFolder());
			}
		}
		return entries.toString();
	}

	@Test(timeout = 30000)
	public void mailboxesAndRestrictionsSelectTheVoicemails() throws Exception {
		assertEquals("mb-1000", voicemails.getSelectedMailbox().getId());
		voicemails.setMailboxRestriction(voicemails.getSelectedMailbox());
		voicemails.setFolderRestriction(VoicemailListEntryFolder.INBOX);
		voicemails.getGetVoicemailListActionListener().actionPerformed(null);
		assertEquals("[vm-2, vm-1]", shown().toString());

		voicemails.setFolderRestriction(null);
		voicemails.setCountOffset(2);
		voicemails.getGetVoicemailListActionListener().actionPerformed(null);
		assertEquals("[vm-3]", shown().toString());
	}

	@Test(timeout = 30000)
	public void moveAndDeleteChangeTheSelectedEntries() throws Exception {
		voicemails.getGetVoicemailListActionListener().actionPerformed(null);
		select("vm-1");
		// This runs before the PRIVATE destination is set, and the final assertion expects vm-1 in
		// Old.
		voicemails.getMoveVoicemailListEntryActionListener().actionPerformed(null);
		voicemails.setDestinationFolder(VoicemailListEntryFolder.PRIVATE);
		select("vm-2", "vm-3");
		voicemails.getMoveVoicemailListEntriesActionListener().actionPerformed(null);
		assertEquals("[vm-1:Old, vm-2:PRIVATE, vm-3:PRIVATE]", standInEntries());

		select("vm-2");
		voicemails.getDeleteVoicemailListEntryActionListener().actionPerformed(null);
		select("vm-1", "vm-3");
		voicemails.getDeleteVoicemailListEntriesActionListener().actionPerformed(null);
		assertEquals("[]", standInEntries());
	}

	@Test(timeout = 30000)
	public void fileAndFileUrlFetchTheRecording() throws Exception {
		voicemails.getGetVoicemailListActionListener().actionPerformed(null);
		select("vm-1");
		voicemails.getGetVoicemailFileActionListener().actionPerformed(null);
		voicemails.getGetVoicemailFileUrlActionListener().actionPerformed(null);

		byte[] recording = Files.readAllBytes(standIn.getPbx().copyResource("message.wav").toPath());
		assertArrayEquals(recording, Files.readAllBytes(new File(voicemails.getVoicemailFile()).toPath()));
		// Paths.get(URI) picks the file system provider for the URL's scheme, so this passes only
		// for a URL that such a provider can open, such as a file: URI.
		assertArrayEquals(recording, Files.readAllBytes(Paths.get(new URI(voicemails.getVoicemailFileUrl()))));
	}

	@Test(timeout = 30000)
	public void callsToMailboxAndVoicemailShowInTheCallTab() throws Exception {
		// Runs before any list fetch or selection; the later voicemail call uses vm-1 with 1001 as
		// its originating number.
		voicemails.getCallMailboxWithPhoneActionListener().actionPerformed(null);
		voicemails.getGetVoicemailListActionListener().actionPerformed(null);
		select("vm-1");
		voicemails.setOriginatingNumber("1001");
		voicemails.getCallVoicemailWithNumberActionListener().actionPerformed(null);

		final CallTableModel calls = (CallTableModel) demo.getCallViewModel().getCallTableModel();
		// Rows are read only once two calls are listed, and both are expected to have mb-1000, the
		// mailbox id, as their called number.
		waitFor("two calls in the Call tab", () -> calls.getRowCount() == 2);
		for (int row = 0; row < 2; row++) {
			assertEquals("mb-1000", calls.getCall(row).getCalledNumber());
		}
	}
}
