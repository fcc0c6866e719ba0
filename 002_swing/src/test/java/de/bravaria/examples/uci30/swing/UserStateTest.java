/*
 * Reads and changes user 1000's state through the user state view model, checking both the view
 * model and the PBX user. Set actions change the PBX at once. The view model's own fields follow
 * only through the userStateChanged event, so those are awaited. The avatar test hands a file to
 * the view model through the support's selectFile, by setting fileToSelect before the action.
 */
package de.bravaria.examples.uci30.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.bravaria.examples.uci30.swing.viewmodel.UserStateViewModel;
import de.bravaria.integration.uci.java.v30.values.ChatPresence;
import de.bravaria.pbx.model.Md5;
import de.bravaria.pbx.model.User;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/**
 * The UserState tab's jobs: state and name are shown, message, do not disturb and the redirect flag change it
 * and come back as the event, and the avatar image goes to the stand-in and back.
 */
public class UserStateTest extends DemoTestSupport {

	private UserStateViewModel state;
	private User user;

	@Before
	public void login() throws Exception {
		connect();
		state = demo.getUserStateViewModel();
		user = standIn.getPbx().getUser("1000");
	}

	@Test(timeout = 30000)
	public void stateAndNameAreShown() throws Exception {
		// Both actions fill the fields read below from the data file's values for user 1000.
		state.getGetUserStateActionListener().actionPerformed(null);
		state.getUserNameActionListener().actionPerformed(null);

		assertEquals(ChatPresence.AVAILABLE, state.getChatPresence());
		assertEquals("At my desk", state.getChatPresenceMessage());
		assertEquals("AVAILABLE", state.getTelephonyState());
		assertEquals("Anna Berger", state.getUserName());
	}

	@Test(timeout = 30000)
	public void changesComeBackAsEvent() throws Exception {
		// The value is set first, because the action sends what the view model holds.
		state.setChatPresenceMessage("In a meeting");
		state.getSetChatPresenceMessageActionListener().actionPerformed(null);
		state.setDoNotDisturbSetting(true);
		state.getSetDoNotDisturbSettingActionListener().actionPerformed(null);
		assertEquals("In a meeting", user.getUserState().getChatPresenceMessage());
		assertTrue(user.getUserState().isDoNotDisturbSetting());

		// the redirect flag follows the redirect that is always on
		demo.getRedirectViewModel().getGetRedirectSettingsActionListener().actionPerformed(null);
		// Row 0 is the ALWAYS redirect. Enabling it sets the redirect flag, which reaches the user
		// state view model only by event.
		demo.getRedirectViewModel().getRedirectSettingsTableModel().setValueAt(true, 0, 3);
		demo.getRedirectViewModel().setSelectedRow(0);
		demo.getRedirectViewModel().getSetRedirectSettingActionListener().actionPerformed(null);
		waitFor("userStateChanged", () -> state.isRedirectAlwaysActive());
	}

	@Test(timeout = 30000)
	public void avatarImageRoundTrips() throws Exception {
		// selectFile hands out this file when the set action asks for one.
		fileToSelect = standIn.getPbx().copyResource("avatar-1002.png");
		// The MD5 hex of the file's bytes is what the PBX stores as the avatar hash and what the
		// event brings back.
		final String hash = Md5.hex(Files.readAllBytes(fileToSelect.toPath()));

		state.getSetAvatarImageActionListener().actionPerformed(null);
		assertEquals(hash, user.getAvatarHash());
		waitFor("userStateChanged", () -> hash.equals(state.getAvatarHash()));

		// Fetches the image for the stored avatar. Only its presence is checked.
		state.getGetAvatarImageActionListener().actionPerformed(null);
		assertNotNull(state.getAvatar());
	}
}
