package de.bravaria.examples.uci30.swing;

import static org.junit.Assert.assertEquals;

import de.bravaria.examples.uci30.swing.viewmodel.SystemSettingViewModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import javax.swing.table.TableModel;

import org.junit.Test;

/**
 * The System Settings tab's job: the global line configuration is shown, and its change event updates it. The
 * stand-in runs on a copy of its data file, whose line configuration the test changes as an administrator would.
 */
public class SystemSettingsTest extends DemoTestSupport {

	private File data;

	@Override
	protected Properties settings() {
		Properties settings = super.settings();
		try (InputStream in = getClass().getResourceAsStream("/pbx.properties")) {
			data = File.createTempFile("pbx-", ".properties");
			// Removed only when the JVM exits, not after this test.
			data.deleteOnExit();
			Files.copy(in, data.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		settings.setProperty("data", data.getPath());
		return settings;
	}

	@Test(timeout = 30000)
	public void lineConfigurationIsShownAndFollowsItsChange() throws Exception {
		connect();
		SystemSettingViewModel system = demo.getSystemSettingViewModel();
		final TableModel table = system.getGlobalLineConfigurationTableModel();

		system.getGetGlobalLineConfigurationActionListener().actionPerformed(null);
		assertEquals("areaCode", table.getValueAt(1, 0));
		assertEquals("89", table.getValueAt(1, 1));
		// Row 5 shows the number ranges joined into one string.
		assertEquals("[1000-1999], [2000-2099]", table.getValueAt(5, 1));

		// Replaces the literal line; if the file no longer holds "areaCode=89" nothing changes and
		// the wait times out.
		String changed = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)
				.replace("areaCode=89", "areaCode=30");
		Files.write(data.toPath(), changed.getBytes(StandardCharsets.UTF_8));
		// The new value reaches the table only through the change event, so this waits instead of
		// asserting.
		waitFor("receiveGlobalLineConfigChange", () -> "30".equals(table.getValueAt(1, 1)));
	}
}
