package de.bravaria.examples.uci30.swing.view;

import java.text.DateFormat;

/**
 * Formats the date and time of the date restriction fields; an empty field stands for no date.
 */
public class EmptyDateFormatter extends com.jgoodies.binding.formatter.EmptyDateFormatter {

	private static final long serialVersionUID = 1L;

	public EmptyDateFormatter() {
		super(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT));
	}

}
