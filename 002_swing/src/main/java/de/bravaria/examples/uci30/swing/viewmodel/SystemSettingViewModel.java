/*
 * Shows the global line configuration as a two-column property and value table, filled both by the
 * fetch action and by the change event from the server. Both paths end in
 * showGlobalLineConfiguration, which empties the table and adds a row for each
 * GlobalLineConfigurationProperties constant in declaration order, reading each value through
 * Utils and turning it into text with render. setUciServiceRequests has to be called before the
 * fetch action fires, since the fetch uses systemRequests without a null check.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.events.UciSystemEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciSystemRequests;
import de.bravaria.integration.uci.java.v30.types.GlobalLineConfiguration;
import de.bravaria.integration.uci.java.v30.types.InternalNumberBlock;
import de.bravaria.integration.uci.java.v30.values.GlobalLineConfigurationProperties;
import de.bravaria.integration.uci.v30.client.UciServiceRequests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * View model of the system settings tab: the global line configuration, a row for each of its
 * properties, fetched on request and updated by its change event.
 */
public class SystemSettingViewModel implements UciSystemEvents {

	private UciSystemRequests systemRequests;

	/**
	 * Every cell is read-only; rows are only added by showGlobalLineConfiguration.
	 */
	private final DefaultTableModel globalLineConfigurationTableModel = new DefaultTableModel(
			new Object[] { "property", "value" }, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	private final ActionListener getGlobalLineConfigurationActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doGetGlobalLineConfiguration();
		}
	};

	public void setUciServiceRequests(UciServiceRequests uciServiceRequests) throws UciException {
		systemRequests = uciServiceRequests.getRequests(UciSystemRequests.class);
		uciServiceRequests.subscribeEventsAsync(this, UciSystemEvents.class);
	}

	@Override
	public void receiveGlobalLineConfigChange(GlobalLineConfiguration globalLineConfiguration) {
		System.out.println("receiveGlobalLineConfigChange: country code " + globalLineConfiguration.getCountryCode()
				+ ", area code " + globalLineConfiguration.getAreaCode());
		showGlobalLineConfiguration(globalLineConfiguration);
	}

	private void doGetGlobalLineConfiguration() {
		try {
			showGlobalLineConfiguration(systemRequests.getGlobalLineConfiguration());
		} catch (UciException e) {
			e.printStackTrace();
		}
	}

	private void showGlobalLineConfiguration(GlobalLineConfiguration globalLineConfiguration) {
		// Emptying first makes each fetch or event replace the rows instead of appending a second
		// copy of them.
		globalLineConfigurationTableModel.setRowCount(0);
		for (GlobalLineConfigurationProperties property : GlobalLineConfigurationProperties.values()) {
			Object value = Utils.getProperty(property, globalLineConfiguration);
			// Column one holds the constant's name, column two the rendered text, so every value
			// is shown as a String.
			globalLineConfigurationTableModel.addRow(new Object[] { property.name(), render(value) });
		}
	}

	/**
	 * Renders a value of the configuration; lists as their comma separated elements, number blocks as
	 * <code>prefix[start-end]</code>.
	 */
	private static String render(Object value) {
		if (value instanceof List) {
			StringBuilder sb = new StringBuilder();
			for (Object element : (List<?>) value) {
				if (sb.length() > 0) {
					sb.append(", ");
				}
				// Elements go through render again, so number blocks and nested lists inside a
				// list are formatted the same way, e.g. two blocks with prefix 7 give "7[10-19],
				// 7[20-29]".
				sb.append(render(element));
			}
			return sb.toString();
		}
		if (value instanceof InternalNumberBlock) {
			InternalNumberBlock block = (InternalNumberBlock) value;
			return block.getPrefix() + "[" + block.getInternalNumberRangeStart() + "-"
					+ block.getInternalNumberRangeEnd() + "]";
		}
		// A null value becomes an empty cell rather than the text "null".
		return value == null ? "" : value.toString();
	}

	public ActionListener getGetGlobalLineConfigurationActionListener() {
		return getGlobalLineConfigurationActionListener;
	}

	public TableModel getGlobalLineConfigurationTableModel() {
		return globalLineConfigurationTableModel;
	}

}
