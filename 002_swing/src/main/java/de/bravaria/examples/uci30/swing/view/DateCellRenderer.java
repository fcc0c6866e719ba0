/*
 * Shows date cells as a medium-style date with a short-style time in the default locale, and a
 * null cell as empty text.
 */
package de.bravaria.examples.uci30.swing.view;

import java.text.DateFormat;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the date and time of a table cell.
 */
public class DateCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

	@Override
	protected void setValue(Object value) {
		setText(value == null ? "" : format.format(value));
	}

}
