package de.bravaria.examples.uci30.swing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.bravaria.examples.uci30.swing.viewmodel.FaxListTableModel;
import de.bravaria.examples.uci30.swing.viewmodel.FaxListViewModel;
import de.bravaria.integration.uci.java.v30.types.FaxListEntry;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryFolder;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;
import de.bravaria.pbx.model.User;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The FaxList tab's jobs through FaxListViewModel, against the fax list of user 1000 in the stand-in's data file.
 */
public class FaxListTest extends DemoTestSupport {

	private FaxListViewModel faxList;

	@Before
	public void login() throws Exception {
		faxList = demo.getFaxListViewModel();
		connect();
	}

	/**
	 * The cast reaches getEntry(row), which maps a table row back to its FaxListEntry.
	 */
	private FaxListTableModel table() {
		return (FaxListTableModel) faxList.getFaxListTableModel();
	}

	/** @return the ids of the entries the table shows */
	private List<String> shown() {
		// Rebuilt from the table on each call, so the order is that of the last list answer.
		List<String> ids = new ArrayList<String>();
		for (int row = 0; row < table().getRowCount(); row++) {
			ids.add(table().getEntry(row).getId());
		}
		return ids;
	}

	/**
	 * Replaces the whole selection with the rows showing the given ids.
	 */
	private void select(String... ids) {
		faxList.getSelectedRows().clear();
		for (String id : ids) {
			// shown() is recomputed per id, so each index matches the table as it is now. An id
			// the table doesn't show adds indexOf's -1.
			faxList.getSelectedRows().add(shown().indexOf(id));
		}
	}

	/** @return the entries in the stand-in's fax list of user 1000, as "id:folder" */
	private String standInEntries() {
		// The list is read and turned into strings under the user object's lock, so only the
		// snapshot leaves the block.
		User anna = standIn.getPbx().getUser("1000");
		List<String> entries = new ArrayList<String>();
		synchronized (anna) {
			for (FaxListEntry entry : anna.getFaxList()) {
				entries.add(entry.getId() + ":" + entry.getFolder());
			}
		}
		// List.toString gives the bracketed form, e.g. "[fx-1:OLD, fx-2:PRIVATE]", or "[]" when
		// empty.
		return entries.toString();
	}

	@Test(timeout = 30000)
	public void restrictionsAndOrderSelectTheFaxes() throws Exception {
		// With the view model's starting restrictions, only fx-3 and fx-1 come back, in that
		// order.
		faxList.getGetFaxListActionListener().actionPerformed(null);
		assertEquals("[fx-3, fx-1]", shown().toString());

		// With NON_GROUP all three entries are listed. Ascending reception time puts them as fx-2,
		// fx-1, fx-3.
		faxList.setGroupRestriction("NON_GROUP");
		faxList.setOrderProperty(FaxListEntryProperties.receptionTime);
		faxList.setOrderDirection(OrderDirection.ASCENDING);
		faxList.getGetFaxListActionListener().actionPerformed(null);
		assertEquals("[fx-2, fx-1, fx-3]", shown().toString());

		// The group and order settings stay in force, so the folder restriction leaves only fx-2.
		faxList.setFolderRestriction(FaxListEntryFolder.OLD);
		faxList.getGetFaxListActionListener().actionPerformed(null);
		assertEquals("[fx-2]", shown().toString());
	}

	@Test(timeout = 30000)
	public void moveAndDeleteChangeTheSelectedEntries() throws Exception {
		faxList.setGroupRestriction("NON_GROUP");
		faxList.getGetFaxListActionListener().actionPerformed(null);
		select("fx-1");
		// PRIVATE is chosen only after this single move, so it applies just to fx-2 and fx-3. The
		// assertion expects fx-1 in OLD.
		faxList.getMoveFaxListEntryActionListener().actionPerformed(null);
		faxList.setDestinationFolder(FaxListEntryFolder.PRIVATE);
		select("fx-2", "fx-3");
		faxList.getMoveFaxListEntriesActionListener().actionPerformed(null);
		assertEquals("[fx-1:OLD, fx-2:PRIVATE, fx-3:PRIVATE]", standInEntries());

		select("fx-1");
		// The single delete removes fx-1, and the multiple delete then removes the other two.
		faxList.getDeleteFaxListEntryActionListener().actionPerformed(null);
		select("fx-2", "fx-3");
		faxList.getDeleteFaxListEntriesActionListener().actionPerformed(null);
		assertEquals("[]", standInEntries());
		// The table is empty without a new list request, so the view model drops deleted rows
		// itself.
		assertEquals("[]", shown().toString());
	}

	@Test(timeout = 30000)
	public void faxFileUrlLeadsToTheFaxDocument() throws Exception {
		// fx-1 must be in the table before select can find its row.
		faxList.getGetFaxListActionListener().actionPerformed(null);
		select("fx-1");
		// The URL is a file URI whose target must equal, byte for byte, the fax.pdf that the PBX
		// copies out of its resources.
		faxList.getGetFaxFileUrlActionListener().actionPerformed(null);

		byte[] document = Files.readAllBytes(standIn.getPbx().copyResource("fax.pdf").toPath());
		assertArrayEquals(document, Files.readAllBytes(Paths.get(new URI(faxList.getFaxFileUrl()))));
		// Browsing is allowed once a URL has been fetched.
		assertTrue(faxList.getBrowseUrlIsAllowed());
	}
}
