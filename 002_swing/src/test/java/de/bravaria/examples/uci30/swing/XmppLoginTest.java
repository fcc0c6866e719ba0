package de.bravaria.examples.uci30.swing;

import static org.junit.Assert.assertEquals;

import de.bravaria.examples.uci30.swing.viewmodel.FunctionKeyViewModel;

import java.util.Properties;

import org.junit.Test;

/**
 * The XMPP login: the demo connects through prosody (started by stubs/pbx/prosody.sh, as .ci/run does) to the
 * stand-in, which logs in there too; requests and events then go over XMPP.
 */
public class XmppLoginTest extends DemoTestSupport {

	/**
	 * Removes xmpp.enabled from the base settings, so the login panel keeps XMPP as its choice.
	 */
	@Override
	protected Properties settings() {
		Properties settings = super.settings();
		settings.remove("xmpp.enabled");
		return settings;
	}

	/**
	 * Longer timeout than the other tests, since login and events pass through prosody.
	 */
	@Test(timeout = 60000)
	public void loginOverXmppAndCallShowsItsEvents() throws Exception {
		// XMPP is the login panel's first choice
		demo.getLoginViewModel().getConnectActionListener().actionPerformed(null);
		// Connecting finishes asynchronously, so this waits before sending requests.
		waitFor("connection", () -> demo.isConnected());

		FunctionKeyViewModel keys = demo.getFunctionKeyViewModel();
		keys.getGetFunctionKeysActionListener().actionPerformed(null);
		assertEquals(5, keys.getFunctionKeyTableModel().getRowCount());

		// the busy lamp field key calls 1002
		keys.setSelectedRow(0);
		keys.getPressFunctionKeyActionListener().actionPerformed(null);
		// The call shows only after its call state event has come back over XMPP.
		waitFor("receiveCallState", () -> demo.getCallViewModel().getCallTableModel().getRowCount() == 1);
	}
}
