/*
 * Renders list cells for mailboxes by their name and passes any other value unchanged to the
 * default renderer.
 */
package de.bravaria.examples.uci30.swing.view;

import de.bravaria.integration.uci.java.v30.types.Mailbox;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a mailbox by its name.
 */
public class MailboxesListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// Only the shown value is swapped; selection and focus colouring still come from the
		// default renderer.
		Object shown = value instanceof Mailbox ? ((Mailbox) value).getName() : value;
		return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
	}

}
