/*
 * Drives the conference view model against standIn's PBX, together with the call view model from
 * the same demo, whose placed calls show up in the conference view model's table of active calls.
 * @Before connects, opens a room with create-unmanaged, waits until exactly one room id is listed,
 * selects it, loads its participants and waits for number 1001, so each test starts in a room with
 * that one participant. Participant rows are found by number through getConferenceCall(row), and a
 * selection fills the row list and then calls the matching listener's valueChanged(null). Changes
 * arrive asynchronously, so checks go through waitFor with conditions that first require the
 * participant to be present.
 */
package de.bravaria.examples.uci30.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.bravaria.examples.uci30.swing.viewmodel.CallTableModel;
import de.bravaria.examples.uci30.swing.viewmodel.CallViewModel;
import de.bravaria.examples.uci30.swing.viewmodel.ConferenceCallTableModel;
import de.bravaria.examples.uci30.swing.viewmodel.ConferenceCallViewModel;
import de.bravaria.integration.uci.java.v30.types.ConferenceCall;
import de.bravaria.integration.uci.java.v30.values.CallState;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

/**
 * The Conference tab's jobs through ConferenceCallViewModel, against the PBX stand-in. Each test opens a room with
 * "create unmanaged", which calls user 1000 (number 1001) into it.
 */
public class ConferenceTabTest extends DemoTestSupport {

	private ConferenceCallViewModel conference;
	private String room;

	@Before
	public void loginAndOpenRoom() throws Exception {
		conference = demo.getConferenceCallViewModel();
		connect();
		conference.getCreateUnmanagedConferenceActionListener().actionPerformed(null);
		// The check for exactly one id assumes that no other room was listed before the create
		// press.
		waitFor("the new room", () -> conference.getConferenceIds().size() == 1);
		room = conference.getConferenceIds().get(0);
		conference.setSelectedConferenceId(room);
		conference.getGetAllConferenceCallsActionListener().actionPerformed(null);
		waitForMember("1001");
	}

	private ConferenceCallTableModel members() {
		return (ConferenceCallTableModel) conference.getConferenceCallTableModel();
	}

	/** @return the participant with the number as the table shows it, or null */
	private ConferenceCall member(String number) {
		for (int row = 0; row < members().getRowCount(); row++) {
			if (number.equals(members().getConferenceCall(row).getNumber())) {
				return members().getConferenceCall(row);
			}
		}
		return null;
	}

	private void waitForMember(final String number) throws Exception {
		waitFor("participant " + number, () -> member(number) != null);
	}

	private void waitFor(String what, final String number, final Callable<Boolean> condition) throws Exception {
		// The condition runs only once the participant is present, so it can dereference
		// member(number) safely; the description reads, for example, "mute of 1001".
		waitFor(what + " of " + number, () -> member(number) != null && condition.call());
	}

	private void selectMember(String number) {
		conference.getSelectedConferenceCallTableRows().clear();
		for (int row = 0; row < members().getRowCount(); row++) {
			if (number.equals(members().getConferenceCall(row).getNumber())) {
				conference.getSelectedConferenceCallTableRows().add(row);
			}
		}
		// If no row has the number, the selection stays empty and the listener is still notified.
		conference.getSelectedConferenceCallTableRowsListener().valueChanged(null);
	}

	/** Places a call on the Call tab and selects it in the Conference tab's table of active calls. */
	private void placeAndSelect(String number, final String id) throws Exception {
		final CallViewModel calls = demo.getCallViewModel();
		calls.setDestinationNumber(number);
		calls.setNewCallId(id);
		calls.getPlaceCallWithNumberActionListener().actionPerformed(null);
		final CallTableModel active = (CallTableModel) conference.getCallTableModel();
		// Waits for CONNECTED in the conference view model's call table, reading it under the call
		// view model's lock because that model's calls change asynchronously.
		waitFor("call " + id, () -> {
			synchronized (calls) {
				return active.getCall(id) != null && active.getCall(id).getState() == CallState.CONNECTED;
			}
		});
		conference.getSelectedCallTableRows().clear();
		synchronized (calls) {
			for (int row = 0; row < active.getRowCount(); row++) {
				if (active.getCall(row).getId().equals(id)) {
					conference.getSelectedCallTableRows().add(row);
				}
			}
		}
		conference.getSelectedCallTableRowsListener().valueChanged(null);
	}

	@Test(timeout = 30000)
	public void createUnmanagedAndStartManagedOpenARoomWithTheUser() throws Exception {
		assertEquals(1, members().getRowCount());
		assertFalse(member("1001").isAdmin());
		// The participant's id is the id of the user's own call, whose called number is expected
		// to be the room id.
		final String own = member("1001").getId();
		final CallTableModel calls = (CallTableModel) demo.getCallViewModel().getCallTableModel();
		waitFor("the user's call into the room",
				() -> calls.getCall(own) != null && room.equals(calls.getCall(own).getCalledNumber()));

		conference.getStartManagedConferenceActionListener().actionPerformed(null);
		// Starting the managed conference makes 1001 admin without adding a row.
		waitFor("admin", "1001", () -> member("1001").isAdmin());
		assertEquals(1, members().getRowCount());

		// The id list is emptied first, so the next assertion proves that get-all filled it again.
		conference.setConferenceIds(new ArrayList<String>());
		conference.getGetAllConferenceActionListener().actionPerformed(null);
		assertEquals(room, conference.getConferenceIds().get(0));
	}

	@Test(timeout = 30000)
	public void directCallTransferAndJoinBringPartiesIn() throws Exception {
		conference.setDestinationNumber("0891234567");
		conference.getCallNumberToConferenceActionListener().actionPerformed(null);
		waitForMember("0891234567");

		placeAndSelect("1002", "c-1");
		conference.getTransferToConferenceActionListener().actionPerformed(null);
		waitForMember("1002");
		assertEquals("Bernd Keller", member("1002").getName());
		final CallTableModel calls = (CallTableModel) demo.getCallViewModel().getCallTableModel();
		// Transferring c-1 into the room takes it out of the user's own calls, while 1002 joins as
		// a participant.
		waitFor("c-1 to leave the user", () -> calls.getCall("c-1") == null);

		placeAndSelect("0897654321", "c-2");
		conference.getJoinToConferenceActionListener().actionPerformed(null);
		waitForMember("0897654321");
		assertEquals("c-2", member("0897654321").getId());
		// Four rows: 1001, the number called directly, 1002 from the transfer and 0897654321 from
		// the join, which keeps its call id c-2.
		assertEquals(4, members().getRowCount());
	}

	@Test(timeout = 30000)
	public void muteListenAndWantTalkChangeTheSelectedParticipant() throws Exception {
		selectMember("1001");
		conference.getMutetoConferenceActionListener().actionPerformed(null);
		waitFor("mute", "1001", () -> member("1001").isMuted());
		conference.getListentoConferenceActionListener().actionPerformed(null);
		waitFor("listen off", "1001", () -> !member("1001").isListening());
		conference.getWantToTalktoConferenceActionListener().actionPerformed(null);
		waitFor("want to talk", "1001", () -> member("1001").getWantToSpeak() == 1);
		// The view model's selected participant reflects the updates, not the state it had when it
		// was selected.
		assertTrue(conference.getSelectedConferenceCall().isMuted());
	}

	@Test(timeout = 30000)
	public void speakAndHearModesChangeAllParticipants() throws Exception {
		conference.setDestinationNumber("0891234567");
		conference.getCallNumberToConferenceActionListener().actionPerformed(null);
		waitForMember("0891234567");
		selectMember("0891234567");
		// Listening is switched off for the called party first, so the later all-can-hear press
		// has something to restore.
		conference.getListentoConferenceActionListener().actionPerformed(null);
		waitFor("listen off", "0891234567", () -> !member("0891234567").isListening());

		conference.getOnlyOneCanSpeakInRoomActionListener().actionPerformed(null);
		// With one speaker allowed, the called party stops talking while the user, 1001, still
		// talks.
		waitFor("only the user talks", "0891234567",
				() -> !member("0891234567").isTalking() && member("1001").isTalking());
		conference.getAllCanSpeakInRoomActionListener().actionPerformed(null);
		waitFor("all talk", "0891234567", () -> member("0891234567").isTalking());
		conference.getAllCanHearInRoomActionListener().actionPerformed(null);
		waitFor("all hear", "0891234567", () -> member("0891234567").isListening());
	}

	@Test(timeout = 30000)
	public void hangupLeaveAndQuitEndParticipantsAndTheRoom() throws Exception {
		// Three called parties join, so with 1001 the room has four rows.
		for (String number : new String[] { "0891234567", "0897654321", "0895551234" }) {
			conference.setDestinationNumber(number);
			conference.getCallNumberToConferenceActionListener().actionPerformed(null);
			waitForMember(number);
		}
		selectMember("0891234567");
		conference.getHangupCallActionListener().actionPerformed(null);
		waitFor("0891234567 to go", () -> member("0891234567") == null);

		conference.getLeaveConferenceActionListener().actionPerformed(null);
		waitFor("the user to leave", () -> member("1001") == null);
		// After one hangup and the user leaving, 2 of the 4 rows remain.
		assertEquals(2, members().getRowCount());

		conference.getQuitConferenceActionListener().actionPerformed(null);
		waitFor("the room to empty", () -> members().getRowCount() == 0);
		conference.getGetAllConferenceActionListener().actionPerformed(null);
		assertTrue(conference.getConferenceIds().isEmpty());
		// Quitting empties the room; get-all then lists no ids, and no participant is left
		// selected.
		assertNull(conference.getSelectedConferenceCall());
	}
}
