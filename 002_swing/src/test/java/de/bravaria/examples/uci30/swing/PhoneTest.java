/*
 * Reads and changes user 1000's phone settings through the phone view model: phone ids and primary
 * phone, display number, call waiting, and the Windows soft phone. Setting a value takes two
 * steps. A "transfer selected" action moves the chosen list item into the value that the following
 * set action sends, and the PBX user is checked right after. Soft phone answers are read from the
 * infos collected from displayInfo. The phones-changed event after registering is awaited.
 */
package de.bravaria.examples.uci30.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.bravaria.examples.uci30.swing.viewmodel.PhoneViewModel;
import de.bravaria.pbx.model.User;

import org.junit.Before;
import org.junit.Test;

/**
 * The Phones tab's jobs: phones, primary phone, display number, call waiting and the soft phones show what the
 * stand-in holds, or change it.
 */
public class PhoneTest extends DemoTestSupport {

	private PhoneViewModel phones;
	private User user;

	@Before
	public void login() throws Exception {
		connect();
		phones = demo.getPhoneViewModel();
		user = standIn.getPbx().getUser("1000");
	}

	@Test(timeout = 30000)
	public void primaryPhoneIsShownAndChanged() throws Exception {
		// Both requests fill view model state that is read below.
		phones.getGetPhoneIdsActionListener().actionPerformed(null);
		phones.getGetPrimaryPhoneIdActionListener().actionPerformed(null);
		// the first entry stands for the primary phone
		assertEquals(3, phones.getPhoneIds().size());
		assertEquals("phone-1000-desk", phones.getPrimaryPhoneId());

		// Index 2 is the soft phone. Without the transfer step, the set action would not send this
		// choice.
		phones.setSelectedPhoneId(phones.getPhoneIds().get(2));
		phones.getTransferSelectedPhoneIdActionListener().actionPerformed(null);
		phones.getSetPrimaryPhoneIdPhoneIdActionListener().actionPerformed(null);
		assertEquals("phone-1000-soft", user.getPrimaryPhoneId());
	}

	@Test(timeout = 30000)
	public void displayNumberAndCallWaitingAreShownAndChanged() throws Exception {
		phones.getGetDisplayNumberIdActionListener().actionPerformed(null);
		// The current display number is 1001, as read from the PBX.
		assertEquals("1001", phones.getDisplayNumber().toString());
		// no display, the user's number and the groups' numbers
		assertEquals(5, phones.getDisplayNumbers().size());

		// Index 2 of the five choices is 2000. After a set, the PBX user holds the choice's id.
		phones.setSelectedDisplayNumber(phones.getDisplayNumbers().get(2));
		phones.getTransferSelectedDisplayNumberActionListener().actionPerformed(null);
		phones.getSetDisplayNumberIdActionListener().actionPerformed(null);
		assertEquals("2000", user.getDisplayNumberId());

		phones.getGetCallWaitingIndicationActionListener().actionPerformed(null);
		// Call waiting starts on. Turning the flag off and sending it clears it on the PBX.
		assertTrue(phones.isCallWaitingIndication());
		phones.setCallWaitingIndication(false);
		phones.getSetCallWaitingIndicationActionListener().actionPerformed(null);
		assertFalse(user.isCallWaitingIndication());
	}

	@Test(timeout = 30000)
	public void softPhoneIsRegisteredAndInUse() throws Exception {
		// Before registering, the in-use check reports that the soft phone is not in use.
		phones.getIsWinSoftPhoneInUse().actionPerformed(null);
		assertTrue(infos.toString(), infos.indexOf("SoftPhone WinClient is not in use") >= 0);

		phones.getRegisterWinSoftPhoneActionListener().actionPerformed(null);
		// Registering reports a SIP account starting with sip-1000-. The new phone raises the list
		// from three to four entries by event.
		assertTrue(infos.toString(), infos.indexOf("SoftPhoneConfig: SipAccount: sip-1000-") >= 0);
		waitFor("phonesChangedEvent", () -> phones.getPhoneIds().size() == 4);

		phones.getIsWinSoftPhoneInUse().actionPerformed(null);
		// The expected text has two spaces before "in use", matching the view model's message
		// exactly.
		assertTrue(infos.toString(), infos.indexOf("SoftPhone WinClient is  in use") >= 0);
	}
}
