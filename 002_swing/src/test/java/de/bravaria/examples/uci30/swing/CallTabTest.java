/*
 * Drives the call view model's action listeners with null events against standIn's PBX, where the
 * placed calls are filed under user 1000 after connect(). Call states arrive in CallTableModel
 * asynchronously, so every check waits for a state or for a row to go through waitFor, and every
 * read of the table is wrapped in synchronized on the view model object. A selection is made by
 * writing row indexes into getSelectedRows() and then calling
 * getSelectedCallsListener().valueChanged(null), so the view model knows the selected calls before
 * a button is pressed. place() starts most tests by blocking until the new call is CONNECTED, and
 * the end checks compare the table with the calls that the PBX holds for user 1002.
 */
package de.bravaria.examples.uci30.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.bravaria.examples.uci30.swing.viewmodel.CallTableModel;
import de.bravaria.examples.uci30.swing.viewmodel.CallViewModel;
import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.types.Mailbox;
import de.bravaria.integration.uci.java.v30.values.CallState;
import de.bravaria.pbx.model.User;

import java.awt.event.ActionListener;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/**
 * The Call tab's jobs through CallViewModel, against the PBX stand-in. A placed call is answered after a moment.
 */
public class CallTabTest extends DemoTestSupport {

	private CallViewModel calls;

	@Before
	public void login() throws Exception {
		calls = demo.getCallViewModel();
		connect();
	}

	private CallTableModel table() {
		return (CallTableModel) calls.getCallTableModel();
	}

	/** @return the call with the id as the table shows it, or null */
	private Call shown(String id) {
		// Takes the view model's lock for the lookup, so the read can't interleave with code that
		// changes the table under the same lock.
		synchronized (calls) {
			return table().getCall(id);
		}
	}

	private void waitForState(final String id, final CallState state) throws Exception {
		// shown(id) runs twice, each time under its own lock; the null check on the first call
		// keeps the state check from dereferencing a missing row.
		waitFor("call " + id + " in state " + state, () -> shown(id) != null && shown(id).getState() == state);
	}

	private void waitForGone(final String id) throws Exception {
		waitFor("call " + id + " to go", () -> shown(id) == null);
	}

	/** Types the number and the call id, presses placeCallWithNumber and waits for the answer. */
	private void place(String number, String id) throws Exception {
		calls.setDestinationNumber(number);
		calls.setNewCallId(id);
		press(calls.getPlaceCallWithNumberActionListener());
		// Later steps act on the call, so place returns only once the table shows it CONNECTED,
		// not while it is still ringing.
		waitForState(id, CallState.CONNECTED);
	}

	/** Selects the rows of the calls in the table, as the table's selection model does. */
	private void select(String... ids) {
		synchronized (calls) {
			calls.getSelectedRows().clear();
			for (String id : ids) {
				for (int row = 0; row < table().getRowCount(); row++) {
					// Every row is compared with every id; an id with no row adds nothing, so
					// select() with no ids leaves the selection empty.
					if (table().getCall(row).getId().equals(id)) {
						calls.getSelectedRows().add(row);
					}
				}
			}
		}
		// Notifies the view model only after the whole selection is written and the lock is
		// released, as a selection model does after it has changed.
		calls.getSelectedCallsListener().valueChanged(null);
	}

	private static void press(ActionListener button) {
		button.actionPerformed(null);
	}

	/** @return the stand-in's live call of user 1002 */
	private Call callOf1002() {
		User bernd = standIn.getPbx().getUser("1002");
		// get(0) assumes user 1002 has at least one live call and throws IndexOutOfBoundsException
		// if there is none.
		return standIn.getPbx().getCalls().getCalls(bernd).get(0);
	}

	@Test(timeout = 30000)
	public void placeCallWithNumberAddsTheTypedCallAndItsStatesArrive() throws Exception {
		calls.setOriginatingNumber("1001");
		calls.setDestinationNumber("1002");
		calls.setNewCallId("typed-1");
		press(calls.getPlaceCallWithNumberActionListener());

		// Waiting for RINGBACK first checks the intermediate state, which only succeeds if the
		// table still shows RINGBACK while the condition is being checked.
		waitForState("typed-1", CallState.RINGBACK);
		waitForState("typed-1", CallState.CONNECTED);
		assertEquals("1002", shown("typed-1").getCalledNumber());
		assertEquals("Bernd Keller", shown("typed-1").getCalledName());
		assertEquals("1001", shown("typed-1").getCallerNumber());
	}

	@Test(timeout = 30000)
	public void placeCallWithPhoneCallsTheTypedNumberFromThePrimaryPhone() throws Exception {
		calls.setDestinationNumber("0891234567");
		calls.setNewCallId("typed-2");
		press(calls.getPlaceCallWithPhoneActionListener());

		waitForState("typed-2", CallState.CONNECTED);
		assertEquals("0891234567", shown("typed-2").getCalledNumber());
	}

	@Test(timeout = 30000)
	public void getCallIdsAndGetCallStateShowTheStandInsCalls() throws Exception {
		place("1002", "c-1");
		synchronized (calls) {
			// Emptying the table means that the get-call-ids press must rebuild the row from the
			// PBX, not from events that arrived earlier.
			table().removeAllCalls();
		}
		press(calls.getGetCallIdsActionListener());
		assertEquals(1, table().getRowCount());
		assertEquals("1002", shown("c-1").getCalledNumber());

		synchronized (standIn.getPbx().getCalls()) {
			// The recorded flag is set only on the PBX's call, under the lock of its calls
			// collection, so only the get-call-state press can carry it into the table.
			standIn.getPbx().getCalls().find(standIn.getPbx().getUser("1000"), "c-1").setRecorded(true);
		}
		select("c-1");
		press(calls.getGetCallStateActionListener());
		assertTrue(shown("c-1").isRecorded());
	}

	@Test(timeout = 30000)
	public void hangupRemovesTheSelectedCall() throws Exception {
		place("1002", "c-1");
		select("c-1");
		press(calls.getHangupCallActionListener());

		waitForGone("c-1");
		assertTrue(standIn.getPbx().getCalls().getCalls(standIn.getPbx().getUser("1002")).isEmpty());
	}

	@Test(timeout = 30000)
	public void holdAndResumeParkAndTakeBackTheSelectedCall() throws Exception {
		place("1002", "c-1");
		select("c-1");
		press(calls.getHoldCallActionListener());
		waitForState("c-1", CallState.PARKED);

		// The resume press uses the selection from before the hold, which is still c-1.
		press(calls.getResumeCallActionListener());
		waitForState("c-1", CallState.CONNECTED);
	}

	@Test(timeout = 30000)
	public void forwardHandsTheOtherPartyToTheTypedNumber() throws Exception {
		place("1002", "c-1");
		select("c-1");
		calls.setDestinationNumber("0897654321");
		press(calls.getForwardCallActionListener());

		waitForGone("c-1");
		// After forwarding, c-1 leaves this user's table, and the call of user 1002 now has the
		// typed number as its caller.
		assertEquals("0897654321", callOf1002().getCallerNumber());
	}

	@Test(timeout = 30000)
	public void transferConnectsTheOtherPartiesOfTheParkedAndTheActiveCall() throws Exception {
		place("1002", "c-1");
		select("c-1");
		press(calls.getHoldCallActionListener());
		waitForState("c-1", CallState.PARKED);
		place("0891234567", "c-2");

		// Transfer needs both calls selected, the parked c-1 and the active c-2, and the view
		// model must allow it before the listener is pressed.
		select("c-1", "c-2");
		assertTrue(calls.getTransferIsAllowed());
		press(calls.getTransferCallActionListener());

		waitForGone("c-1");
		waitForGone("c-2");
		assertEquals("0891234567", callOf1002().getCallerNumber());
	}

	@Test(timeout = 30000)
	public void consultThenTransferConsultConnectsTheConsultedParty() throws Exception {
		place("1002", "c-1");
		select("c-1");
		calls.setDestinationNumber("0897654321");
		calls.setNewCallId("c-2");
		press(calls.getPlaceConsultationCallWithPhoneActionListener());
		waitForState("c-1", CallState.PARKED);
		waitForState("c-2", CallState.CONSULT);
		// The consultation call c-2 points to the call it was opened from, c-1, which was parked
		// when the consultation started.
		assertEquals("c-1", shown("c-2").getReferenceOfConsultation());

		select("c-2");
		// Only the consultation call is selected here; the transfer is expected to connect user
		// 1002 with the consulted number and end both calls.
		press(calls.getTransferConsultationCallActionListenerActionListener());
		waitForGone("c-1");
		waitForGone("c-2");
		assertEquals("0897654321", callOf1002().getCallerNumber());
	}

	@Test(timeout = 30000)
	public void consultThenTransferConferenceAndConferenceJoinTheCalls() throws Exception {
		place("1002", "c-1");
		select("c-1");
		calls.setDestinationNumber("0897654321");
		calls.setNewCallId("c-2");
		press(calls.getPlaceConsultationCallWithPhoneActionListener());
		waitForState("c-2", CallState.CONSULT);
		// The selection is still c-1 from before the consultation; both calls are expected to
		// become CONFERENCE_ACTIVE in one room.
		press(calls.getTransferToConferenceConsultationCallActionListenerActionListener());
		waitForState("c-1", CallState.CONFERENCE_ACTIVE);
		waitForState("c-2", CallState.CONFERENCE_ACTIVE);
		String room = shown("c-1").getConferenceRoomId();
		assertEquals(room, shown("c-2").getConferenceRoomId());

		place("0891234567", "c-3");
		select("c-3");
		press(calls.getConferenceCallActionListener());
		waitForState("c-3", CallState.CONFERENCE_ACTIVE);
		// Conferencing the separate call c-3 puts it into a room whose id differs from the room of
		// c-1 and c-2.
		assertNotEquals(room, shown("c-3").getConferenceRoomId());
	}

	@Test(timeout = 30000)
	public void parkAndOrbitParksTheSelectedCallAndPicksItUpWithoutSelection() throws Exception {
		place("1002", "c-1");
		select("c-1");
		calls.setParkAndOrbitNumber("05");
		press(calls.getParkAndOrbitActionListener());
		waitForState("c-1", CallState.PARKED);

		// The same listener, pressed with an empty selection, takes the call back from the orbit
		// instead of parking one.
		select();
		press(calls.getParkAndOrbitActionListener());
		waitForState("c-1", CallState.CONNECTED);
	}

	@Test(timeout = 30000)
	public void dialVmTransferToVmAndGrabFromVm() throws Exception {
		press(calls.getDialVoicemailBoxActionListener());
		// The dial press has no selection, and the only row expected is the user's own call in
		// state VOICEMAIL_MAIN to mb-1000.
		waitFor("the call to the mailbox", () -> {
			synchronized (calls) {
				return table().getRowCount() == 1 && table().getCall(0).getState() == CallState.VOICEMAIL_MAIN
						&& "mb-1000".equals(table().getCall(0).getCalledNumber());
			}
		});

		place("1002", "c-1");
		Mailbox mailbox = new Mailbox();
		mailbox.setId("mb-1000");
		// Gives the view model exactly one mailbox, mb-1000, as the target of the transfer.
		calls.setMailboxValues(Collections.singletonList(mailbox));
		select("c-1");
		press(calls.getTransferToVoicemailBoxActionListener());
		waitForState("c-1", CallState.VOICEMAIL_LINKED);

		// The grab press reuses the selection of c-1 and is expected to bring the call back to
		// CONNECTED.
		press(calls.getGrabCallFromVoicemailBoxActionListener());
		waitForState("c-1", CallState.CONNECTED);
	}

	@Test(timeout = 30000)
	public void getMwiStateBringsTheMessageWaitingEvent() throws Exception {
		press(calls.getGetMessagWaitingIndicationActionListener());

		// The MWI line arrives as an event after the press, so the test waits until the exact text
		// that the view model formats for mailbox mb-1000 shows up.
		waitFor("message waiting info", () -> calls.getMwiInfos().contains("Anna Berger [id mb-1000]: #2"));
	}

	@Test(timeout = 30000)
	public void getAvatarAndGetDoorlineImageShowTheStandInsImages() throws Exception {
		place("1002", "c-1");
		select("c-1");
		// Clearing the avatar first means that assertNotNull proves the press loaded it; 58 is the
		// pixel width of that image.
		calls.setAvatar(null);
		press(calls.getImageForHashActionListener());
		assertNotNull(calls.getAvatar());
		assertEquals(58, calls.getAvatar().getIconWidth());

		place("1099", "door");
		select("door");
		// Cleared first for the same reason; the press also sets the doorline's DTMF code, which
		// is checked as "#9".
		calls.setDoorline(null);
		press(calls.getImageFromDoorlineActionListener());
		assertNotNull(calls.getDoorline());
		assertEquals("#9", calls.getDoorlineDtmfCode());
	}

	@Test(timeout = 30000)
	public void buttonsWithNoCallSelectedAreRefused() throws Exception {
		place("1002", "c-1");
		select();
		calls.setDtmfDigits("123");
		// Each of these listeners is pressed while nothing is selected, and DTMF digits are set so
		// that the DTMF listener has digits to send.
		for (ActionListener button : new ActionListener[] { calls.getHoldCallActionListener(),
				calls.getHangupCallActionListener(), calls.getForwardCallActionListener(),
				calls.getPlaceConsultationCallWithPhoneActionListener(), calls.getConferenceCallActionListener(),
				calls.getTransferToVoicemailBoxActionListener(), calls.getGrabCallFromVoicemailBoxActionListener(),
				calls.getPlayDtmfActionListener(), calls.getImageForHashActionListener() }) {
			press(button);
		}
		// Gives any request that was sent by mistake time to act before the checks run.
		Thread.sleep(500);

		assertEquals(1, table().getRowCount());
		assertEquals(CallState.CONNECTED, shown("c-1").getState());
		// The call is expected to be unchanged both in the table and on the PBX side of user 1002.
		assertEquals(CallState.CONNECTED, callOf1002().getState());
	}
}
