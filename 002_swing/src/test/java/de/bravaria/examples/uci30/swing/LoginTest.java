package de.bravaria.examples.uci30.swing;

import static org.junit.Assert.assertFalse;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * The login job: DemoClientViewModel with the real UciConnectionManager against the PBX stand-in, over HTTP.
 */
public class LoginTest extends DemoTestSupport {

	private final Callable<Boolean> connected = () -> demo.isConnected();

	@Test(timeout = 30000)
	public void loginWithSettingsFileValuesConnects() throws Exception {
		connect();
	}

	@Test(timeout = 30000)
	public void wrongPasswordStaysDisconnected() throws Exception {
		loginOverHttp("wrong");
		Thread.sleep(3000);
		assertFalse(connected.call());
	}
}
