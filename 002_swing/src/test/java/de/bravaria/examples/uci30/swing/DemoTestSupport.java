package de.bravaria.examples.uci30.swing;

import static org.junit.Assert.assertTrue;

import de.bravaria.examples.uci30.swing.model.UciConnectionManager;
import de.bravaria.examples.uci30.swing.viewmodel.DemoClientViewModel;
import de.bravaria.examples.uci30.swing.viewmodel.GeneralViewTasks;
import de.bravaria.examples.uci30.swing.viewmodel.LoginViewModel;
import de.bravaria.pbx.PbxStandIn;

import java.io.File;
import java.util.Properties;
import java.util.concurrent.Callable;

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
		Properties settings = new Properties();
		settings.setProperty("xmpp.enabled", "false");
		standIn = PbxStandIn.start(settings);
		demo = new DemoClientViewModel(new UciConnectionManager(), this);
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

	/** Waits up to ten seconds for the condition. */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(50);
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
