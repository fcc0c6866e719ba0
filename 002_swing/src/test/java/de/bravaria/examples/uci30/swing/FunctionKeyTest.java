/*
 * Lists user 1000's five function keys through the function key view model and drives its press,
 * search and info actions. It checks the PBX user, the PBX's calls, and the infos that the support
 * collects from displayInfo. Setup connects first and then loads the keys, so every test starts
 * with a filled table whose row order the tests rely on. Key state changes, the second side of a
 * call and the end of a search arrive asynchronously and are awaited. Search results and infos are
 * read straight after their action.
 */
package de.bravaria.examples.uci30.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.bravaria.examples.uci30.swing.viewmodel.FunctionKeyTableModel;
import de.bravaria.examples.uci30.swing.viewmodel.FunctionKeyViewModel;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyState;
import de.bravaria.pbx.model.User;

import org.junit.Before;
import org.junit.Test;

/**
 * The FunctionKey tab's jobs: the keys are listed, a pressed key does what its type says on the stand-in and its
 * state comes back, a search finds keys by the term, and the infos of the selected key are shown.
 */
public class FunctionKeyTest extends DemoTestSupport {

	private FunctionKeyViewModel keys;
	private FunctionKeyTableModel table;
	/**
	 * The PBX's side of the logged-in user, read directly to see what a pressed key changed.
	 */
	private User user;

	@Before
	public void login() throws Exception {
		connect();
		keys = demo.getFunctionKeyViewModel();
		table = keys.getFunctionKeyTableModel();
		user = standIn.getPbx().getUser("1000");
		// Fills the table before each test. The row indexes used below depend on the order of this
		// answer.
		keys.getGetFunctionKeysActionListener().actionPerformed(null);
	}

	@Test(timeout = 30000)
	public void pressedRedirectKeyTogglesRedirectAndItsStateComesBack() throws Exception {
		// Row 1 is key-2, which starts INACTIVE.
		assertEquals(5, table.getRowCount());
		assertEquals("key-2", table.getFunctionKey(1).getId());
		assertEquals(FunctionKeyState.INACTIVE, table.getFunctionKey(1).getState());

		// Pressing key-2 enables the user's first redirect setting on the PBX at once. The key's
		// new state comes back later by event.
		keys.setSelectedRow(1);
		keys.getPressFunctionKeyActionListener().actionPerformed(null);

		assertTrue(user.getRedirectSettings().get(0).isEnabled());
		waitFor("key state", () -> table.getFunctionKey(1).getState() == FunctionKeyState.ACTIVE);
	}

	@Test(timeout = 30000)
	public void pressedBusyLampFieldPlacesCall() throws Exception {
		// Pressing row 0's key makes user 1000 call 1002.
		keys.setSelectedRow(0);
		keys.getPressFunctionKeyActionListener().actionPerformed(null);

		assertEquals("1002", standIn.getPbx().getCalls().getCalls(user).get(0).getCalledNumber());
		// The call is listed for the caller at once, but for 1002 only later, so that side is
		// waited for.
		waitFor("call of 1002", () -> !standIn.getPbx().getCalls().getCalls(standIn.getPbx().getUser("1002"))
				.isEmpty());
	}

	@Test(timeout = 30000)
	public void searchFindsKeysByTerm() throws Exception {
		keys.setSearchTerm("keller");
		keys.getSearchFunctionKeysListener().actionPerformed(null);
		// as the panel's result list does on selection
		keys.getSearchResultListSelectionListener().valueChanged(null);

		// "keller" matches only key-1. The selection listener was called by hand above so that the
		// result also reaches the result table model.
		assertEquals(1, keys.getSearchResultList().size());
		assertEquals(1, keys.getSearchResultTableModel().getRowCount());
		assertEquals("key-1", keys.getSearchResultTableModel().getFunctionKey(0).getId());

		keys.getTerminateSearchRequestListener().actionPerformed(null);
		// Terminating the search empties the result list asynchronously.
		waitFor("search terminated", () -> keys.getSearchResultList().isEmpty());
	}

	@Test(timeout = 30000)
	public void infosOfSelectedKeyAreShown() throws Exception {
		// Each of the four info actions reports through displayInfo into infos. Every assertion
		// prints all of infos as its message on failure.
		keys.setSelectedRow(0);
		keys.getGetContactInfoForKeysActionListener().actionPerformed(null);
		keys.getGetRedirectSettingsForKeysActionListener().actionPerformed(null);
		keys.getGetCallInfoForKeysActionListener().actionPerformed(null);
		keys.getGetImageForKeysActionListener().actionPerformed(null);

		assertTrue(infos.toString(), infos.indexOf("FamilyName: Keller") >= 0);
		assertTrue(infos.toString(), infos.indexOf("No active redirect settings available.") >= 0);
		assertTrue(infos.toString(), infos.indexOf("No ongoing calls at the moment.") >= 0);
		// The image action stores its result in the view model, and only its presence is checked.
		assertNotNull(keys.getImage());
	}
}
