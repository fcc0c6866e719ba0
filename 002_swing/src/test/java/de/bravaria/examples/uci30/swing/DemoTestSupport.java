package de.bravaria.examples.uci30.swing;

import static org.junit.Assert.assertTrue;

import de.bravaria.examples.uci30.swing.model.UciConnectionManager;
import de.bravaria.examples.uci30.swing.viewmodel.DemoClientViewModel;
import de.bravaria.examples.uci30.swing.viewmodel.GeneralViewTasks;
import de.bravaria.examples.uci30.swing.viewmodel.LoginViewModel;
import de.bravaria.pbx.PbxStandIn;

import java.io.File;
import java.util.ConcurrentModificationException;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the PBX stand-in in this JVM (HTTP on port 80, as the demo uses it; no XMPP) and builds the demo's view
 * models as DemoClient does, with the real UciConnectionManager, without a screen.
 */
public abstract class DemoTestSupport implements GeneralViewTasks {

	protected PbxStandIn standIn;
	protected DemoClientViewModel demo;
	/** The file that {@link #selectFile} hands out. */
	protected File fileToSelect;
	/** Everything {@link #displayInfo} was asked to show. */
	protected final StringBuffer infos = new StringBuffer();

	@Before
	public void startStandIn() throws Exception {
		standIn = PbxStandIn.start(settings());
		demo = new DemoClientViewModel(new UciConnectionManager(), this);
	}

	/** @return the settings the stand-in starts with (overrides of its data file): no XMPP */
	protected Properties settings() {
		Properties settings = new Properties();
		settings.setProperty("xmpp.enabled", "false");
		return settings;
	}

	@After
	public void stopStandIn() {
		demo.disconnect();
		standIn.stop();
	}

	/** Logs in over HTTP with the settings file's values and the given password. */
	protected void loginOverHttp(String password) {
		LoginViewModel login = demo.getLoginViewModel();
		login.setUseXmpp(false);
		login.setPassword(password);
		login.getConnectActionListener().actionPerformed(null);
	}

	/** Logs in as the settings file's user over HTTP and waits for the connection. */
	protected void connect() throws Exception {
		loginOverHttp("1000");
		waitFor("connection", () -> demo.isConnected());
	}

	/**
	 * Waits up to ten seconds for the condition, then for what the events handed to the Swing thread until then. The
	 * view models change most tables on the events' threads, so a look at a table that changes meanwhile counts as
	 * not yet.
	 */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!holds(condition)) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static boolean holds(Callable<Boolean> condition) throws Exception {
		try {
			return condition.call();
		} catch (ConcurrentModificationException e) {
			return false;
		}
	}

	@Override
	public File selectFile(FileFilter fileFilter) {
		return fileToSelect;
	}

	@Override
	public void displayInfo(String title, String content) {
		infos.append(title).append(": ").append(content).append('\n');
	}
}
