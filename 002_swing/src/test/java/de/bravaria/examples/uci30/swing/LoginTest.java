package de.bravaria.examples.uci30.swing;

import static org.junit.Assert.assertFalse;

import de.bravaria.integration.uci.v30.client.UcpConnectionFailedException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The login job: DemoClientViewModel with the real UciConnectionManager against the PBX stand-in, over HTTP.
 */
public class LoginTest extends DemoTestSupport {

	@Test(timeout = 30000)
	public void loginWithSettingsFileValuesConnects() throws Exception {
		connect();
	}

	@Test(timeout = 30000)
	public void wrongPasswordShowsTheRefusalAndStaysDisconnected() throws Exception {
		// the demo's output area shows what is printed to System.err (DemoClientFrame)
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		PrintStream err = System.err;
		// Autoflush, so each line is in output as soon as it is printed; the old stream is
		// restored even on timeout.
		System.setErr(new PrintStream(output, true));
		try {
			loginOverHttp("wrong");
			waitFor("the refusal", () -> output.toString().contains(
					UcpConnectionFailedException.class.getName() + ": Authentication failed at UCP server"));
		} finally {
			System.setErr(err);
		}
		// Checked after the refusal was printed, so the login attempt is over.
		assertFalse(demo.isConnected());
	}
}
