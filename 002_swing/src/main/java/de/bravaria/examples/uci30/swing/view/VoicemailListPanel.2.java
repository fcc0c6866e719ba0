/*
 * Builds a Swing form for querying a voicemail list, acting on its entries and placing calls, with
 * every component at fixed pixel offsets in a panel of 570 by 450. The constructor creates each
 * widget through a lazy getter and places it. A later call to setViewModel passes a
 * VoicemailListViewModel to initBindings. That method wires every button to an action listener
 * from the view model and binds combos and text fields to its properties through a JGoodies
 * BeanAdapter. It also swaps the table's placeholder model and selection model for the view
 * model's own. The panel therefore needs to be constructed before it is bound, because
 * initBindings reads the component fields directly and expects them to be set.
 */
package de.bravaria.examples.uci30.swing.view;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.list.SelectionInList;

import de.bravaria.examples.uci30.swing.model.Config;
import de.bravaria.examples.uci30.swing.view.binding.MultiListSelectionAdapter;
import de.bravaria.examples.uci30.swing.viewmodel.VoicemailListViewModel;
import de.bravaria.integration.uci.java.v30.values.VoicemailListEntryFolder;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.dyno.visual.swing.layouts.Bilateral;
import org.dyno.visual.swing.layouts.Constraints;
import org.dyno.visual.swing.layouts.GroupLayout;
import org.dyno.visual.swing.layouts.Leading;

public class VoicemailListPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Each component field starts null and is set once by its matching get method; initBindings
	 * reads these fields directly rather than through the getters, so they must already be filled
	 * by initComponents.
	 */
	private JTable table;
	private JScrollPane tableScrollPane;
	private JComboBox orderPropertyCombo;
	private JComboBox orderDirectionCombo;

	private JFormattedTextField startedAfterText;
	private JFormattedTextField countOffsetText;
	private JFormattedTextField countLimitText;
	private JLabel startedBeforeLabel;
	private JLabel startedAfterLabel;
	private JFormattedTextField startedBeforeText;
	private JLabel folderRestrictionLabel;
	private JComboBox folderRestrictionCombo;
	private JLabel orderPropertyLabel;
	private JLabel orderDirectionLabel;
	private JLabel countOffsetLabel;
	private JLabel countLimitLabel;
	private JButton getVoicemailListButton;
	private JButton deleteVoicemailListEntryButton;
	private JButton getVoicemailFileUrlButton;
	private JButton moveVoicemailListEntryButton;
	private JLabel destinationFolderLabel;
	private JComboBox destinationFolderCombo;
	private JTextField voicemailFileUrlText;
	private JLabel mailboxRestrictionLabel;
	private JComboBox mailboxRestrictionCombo;
	private JButton getMailboxesButton;
	private JComboBox mailboxCombo;
	private JLabel mailbox;
	private JLabel phoneNumberLabel;
	private JTextField phoneNumberText;
	private JButton callMailboxWithNumberButton;
	private JButton callVoicemailWithPhoneButton;
	private JButton callVoicemailWithNumberButton;
	private JButton callMailboxWithPhoneButton;
	private JSeparator jSeparator0;
	private JButton deleteVoicemailListEntriesButton;
	private JButton moveVoicemailListEntriesButton;
	private JButton getVoicemailFileButton;
	private JTextField voicemailFileText;
	private JButton browseVoicemailFileUrlButton;
	private JButton openVoicemailFileButton;
	private static final String PREFERRED_LOOK_AND_FEEL = "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel";

	/**
	* Initializes the panel.
	*/
	public VoicemailListPanel() {
		// Creating and placing every component here means each field that setViewModel later
		// touches is non-null once the constructor returns.
		initComponents();
	}

	/**
	* This method initializes the panel.
	*/
	private void initComponents() {
		// Minimum, preferred and actual size are all 570 by 450, matching the fixed offsets below;
		// the rightmost widget, the count offset field, starts at x 525 with width 43 and so ends
		// at 568.
		this.setMinimumSize(new Dimension(570, 450));
		this.setPreferredSize(new Dimension(570, 450));
		// Each Constraints pairs a horizontal spec with a vertical one; Leading pins a component
		// at an offset from the left or top edge, so for example the order property label sits at
		// x 239, y 12.
		this.setLayout(new GroupLayout());
		// The first block, at y 6 to 46, holds the start date range on the left (x 6 to 227),
		// ordering in the middle (x 238 to 445) and paging counts on the right (x 456 to 568).
		this.add(this.getOrderPropertyLabel(), new Constraints(new Leading(
				239, 6, 6), new Leading(12, 6, 6)));
		this.add(this.getOrderDirectionLabel(), new Constraints(new Leading(
				238, 6, 6), new Leading(46, 6, 6)));

		this.add(this.getOrderPropertyCombo(),
				new Constraints(
						new Leading(322, 123, 10, 10),
						new Leading(7, 6, 6)));

		this.add(this.getOrderDirectionCombo(),
				new Constraints(
						new Leading(322, 122, 6, 6),
						new Leading(40, 6, 6)));

		this.add(this.getCountOffsetLabel(), new Constraints(new Leading(457,
				6, 6), new Leading(12, 6, 6)));
		this.add(this.getCountLimitLabel(), new Constraints(new Leading(456,
				6, 6), new Leading(46, 6, 6)));

		this.add(this.getCountOffsetText(),
				new Constraints(
						new Leading(525, 43, 10, 10),
						new Leading(6, 6, 6)));

		this.add(this.getCountLimitText(),
				new Constraints(
						new Leading(525, 42, 6, 6),
						new Leading(40, 6, 6)));

		// Restriction filters share the row near y 74 to 80: the folder restriction on the left
		// half and the mailbox restriction from x 238 rightward.
		this.add(this.getFolderRestrictionLabel(), new Constraints(new Leading(
				6, 6, 6), new Leading(80, 6, 6)));
		this.add(this.getMailboxRestrictionLabel(), new Constraints(new Leading(
				238, 6, 6), new Leading(80, 6, 6)));

		this.add(this.getMailboxRestrictionCombo(), new Constraints(
				new Leading(346, 220, 6, 6), new Leading(74, 6, 6)));
		this.add(this.getDestinationFolderLabel(), new Constraints(new Leading(
				6, 6, 6), new Leading(153, 6, 6)));

		this.add(this.getFolderRestrictionCombo(), new Constraints(
				new Leading(108, 118, 6, 6), new Leading(74, 6, 6)));

		this.add(this.getStartedAfterText(),
				new Constraints(
						new Leading(72, 154, 6, 6),
						new Leading(6, 6, 6)));

		this.add(this.getStartedBeforeText(),
				new Constraints(
						new Leading(72, 155, 6, 6),
						new Leading(39, 6, 6)));

		this.add(this.getStartedBeforeLabel(), new Constraints(new Leading(6,
				6, 6), new Leading(46, 6, 6)));
		this.add(this.getStartedAfterLabel(), new Constraints(new Leading(6,
				6, 6), new Leading(12, 6, 6)));

		// The separator at y 140 divides the query controls above it from the controls that act on
		// listed entries below it.
		this.add(this.getJSeparator0(), new Constraints(new Leading(6, 561,
				6, 6), new Leading(140, 10, 6, 6)));
		this.add(this.getMoveVoicemailListEntriesButton(), new Constraints(
				new Leading(395, 6, 6), new Leading(147, 6, 6)));
		this.add(this.getMoveVoicemailListEntryButton(), new Constraints(
				new Leading(208, 181, 6, 6), new Leading(147, 6, 6)));
		this.add(this.getDestinationFolderCombo(), new Constraints(
				new Leading(108, 94, 6, 6), new Leading(148, 10, 10)));
		// Both query buttons sit on row y 106, between the filter rows and the separator,
		// splitting the width as x 6 to 290 and x 294 to 566.
		this.add(this.getGetVoicemailListButton(), new Constraints(new Leading(
				294, 272, 10, 10), new Leading(106, 6, 6)));
		this.add(this.getGetMailboxesButton(), new Constraints(new Leading(6,
				284, 6, 6), new Leading(106, 6, 6)));
		// Below the file rows come two-column button rows at y 269, 303 and 337, each with a left
		// button at x 6 and a right one at x 303, followed by the table at y 371.
		this.add(this.getDeleteVoicemailListEntriesButton(), new Constraints(
				new Leading(303, 264, 6, 6), new Leading(337, 6, 6)));
		// Unlike every other component, the table's scroll pane uses Bilateral horizontally, so it
		// is anchored to both left and right edges instead of one leading offset.
		this.add(this.getTableScrollPane(), new Constraints(new Bilateral(6,
				10, 558), new Leading(371, 125, 6, 6)));
		this.add(this.getDeleteVoicemailListEntryButton(), new Constraints(
				new Leading(6, 284, 6, 6), new Leading(337, 6, 6)));
		this.add(this.getCallVoicemailWithPhoneButton(), new Constraints(
				new Leading(6, 284, 6, 6), new Leading(303, 6, 6)));
		this.add(this.getCallMailboxWithPhoneButton(), new Constraints(
				new Leading(303, 264, 6, 6), new Leading(303, 6, 6)));
		this.add(this.getCallVoicemailWithNumberButton(), new Constraints(
				new Leading(6, 284, 6, 6), new Leading(269, 6, 6)));
		this.add(this.getCallMailboxWithNumberButton(), new Constraints(
				new Leading(303, 264, 6, 6), new Leading(269, 6, 6)));
		// The URL row (y 180) and the file row (y 209) each pair a fetch button on the left, a
		// text field at x 147 with width 344, and a browse or open button on the right.
		this.add(this.getGetVoicemailFileUrlButton(), new Constraints(
				new Leading(6, 6, 6), new Leading(180, 6, 6)));
		this.add(this.getGetVoicemailFileButton(), new Constraints(new Leading(
				6, 135, 6, 6), new Leading(209, 10, 10)));
		this.add(this.getMailboxCombo(),
				new Constraints(
						new Leading(356, 212, 6, 6),
						new Leading(241, 6, 6)));
		this.add(this.getMailbox(), new Constraints(new Leading(306, 6, 6),
				new Leading(245, 6, 6)));
		this.add(this.getPhoneNumberLabel(), new Constraints(
				new Leading(6, 6, 6), new Leading(246, 6, 6)));
		this.add(this.getPhoneNumberText(), new Constraints(new Leading(88,
				202, 6, 6), new Leading(240, 6, 6)));

		this.add(this.getBrowseVoicemailFileUrlButton(), new Constraints(
				new Leading(497, 6, 6), new Leading(180, 6, 6)));

		this.add(this.getVoicemailFileUrlText(), new Constraints(
				new Leading(147, 344, 6, 6), new Leading(180, 6, 6)));
		this.add(this.getVoicemailFileText(), new Constraints(new Leading(147,
				344, 6, 6), new Leading(209, 6, 6)));

		this.add(this.getOpenVoicemailFileButton(), new Constraints(new Leading(
				496, 70, 6, 6), new Leading(209, 6, 6)));
		// Sizing the panel to the same 570 by 450 gives it that size even before a parent layout
		// runs.
		this.setSize(570, 450);
	}

	/**
	 * Like each getter in this class, it builds its component on the first call and hands back the
	 * same instance afterwards, so calling it twice never adds a second widget.
	 */
	private JButton getOpenVoicemailFileButton() {
		if (openVoicemailFileButton == null) {
			openVoicemailFileButton = new JButton();
			openVoicemailFileButton.setText("open");
		}
		return openVoicemailFileButton;
	}

	private JTextField getVoicemailFileText() {
		if (voicemailFileText == null) {
			voicemailFileText = new JTextField();
			// The anonymous listener only forwards the event to a private handler, which keeps the
			// handler able to use the outer panel's fields.
			voicemailFileText
					.addFocusListener(new FocusAdapter() {
						@Override
						public void focusGained(FocusEvent event) {
							VoicemailListPanel.this
									.voicemailFileTextFocusFocusGained(event);
						}
					});
		}
		return voicemailFileText;
	}

	private JButton getGetVoicemailFileButton() {
		if (getVoicemailFileButton == null) {
			getVoicemailFileButton = new JButton();
			getVoicemailFileButton.setText("getVoicemailFile");
		}
		return getVoicemailFileButton;
	}

	private JButton getBrowseVoicemailFileUrlButton() {
		if (browseVoicemailFileUrlButton == null) {
			browseVoicemailFileUrlButton = new JButton();
			browseVoicemailFileUrlButton.setText("browse");
		}
		return browseVoicemailFileUrlButton;
	}

	private JButton getMoveVoicemailListEntriesButton() {
		if (moveVoicemailListEntriesButton == null) {
			moveVoicemailListEntriesButton = new JButton();
			moveVoicemailListEntriesButton.setText("moveVoicemailListEntries");
		}
		return moveVoicemailListEntriesButton;
	}

	private JButton getDeleteVoicemailListEntriesButton() {
		if (deleteVoicemailListEntriesButton == null) {
			deleteVoicemailListEntriesButton = new JButton();
			deleteVoicemailListEntriesButton
					.setText("deleteVoicemailListEntries");
		}
		return deleteVoicemailListEntriesButton;
	}

	private JSeparator getJSeparator0() {
		if (jSeparator0 == null) {
			jSeparator0 = new JSeparator();
		}
		return jSeparator0;
	}

	private JButton getCallMailboxWithPhoneButton() {
		if (callMailboxWithPhoneButton == null) {
			callMailboxWithPhoneButton = new JButton();
			callMailboxWithPhoneButton.setText("callMailboxWithPhone");
		}
		return callMailboxWithPhoneButton;
	}

	private JButton getCallVoicemailWithNumberButton() {
		if (callVoicemailWithNumberButton == null) {
			callVoicemailWithNumberButton = new JButton();
			callVoicemailWithNumberButton.setText("callVoicemailWithNumber");
		}
		return callVoicemailWithNumberButton;
	}

	private JButton getCallVoicemailWithPhoneButton() {
		if (callVoicemailWithPhoneButton == null) {
			callVoicemailWithPhoneButton = new JButton();
			callVoicemailWithPhoneButton.setText("callVoicemailWithPhone");
		}
		return callVoicemailWithPhoneButton;
	}

	private JButton getCallMailboxWithNumberButton() {
		if (callMailboxWithNumberButton == null) {
			callMailboxWithNumberButton = new JButton();
			callMailboxWithNumberButton.setText("callMailboxWithNumber");
		}
		return callMailboxWithNumberButton;
	}

	private JTextField getPhoneNumberText() {
		if (phoneNumberText == null) {
			phoneNumberText = new JTextField();
			// The phone field starts with the configured phone number; this text is shown until
			// setViewModel binds the field to the view model's originatingNumber property.
			phoneNumberText.setText(Config.getValue("phoneNumber"));
			phoneNumberText
					.addFocusListener(new FocusAdapter() {
						@Override
						public void focusGained(FocusEvent event) {
							VoicemailListPanel.this
									.phoneNumberTextFocusFocusGained(event);
						}
					});
		}
		return phoneNumberText;
	}

	private JLabel getPhoneNumberLabel() {
		if (phoneNumberLabel == null) {
			phoneNumberLabel = new JLabel();
			phoneNumberLabel.setText("phoneNumber");
		}
		return phoneNumberLabel;
	}

	private JLabel getMailbox() {
		if (mailbox == null) {
			mailbox = new JLabel();
			mailbox.setText("mailbox");
		}
		return mailbox;
	}

	private JComboBox getMailboxCombo() {
		if (mailboxCombo == null) {
			// The mailbox combo starts with no entries; its list is supplied later by binding to
			// the view model's mailboxValues property, and MailboxesListCellRenderer draws each
			// entry.
			mailboxCombo = new JComboBox<Object>();
			mailboxCombo.setModel(new DefaultComboBoxModel<Object>(new Object[0]));
			mailboxCombo.setRenderer(new MailboxesListCellRenderer());
		}
		return mailboxCombo;
	}

	private JButton getGetMailboxesButton() {
		if (getMailboxesButton == null) {
			getMailboxesButton = new JButton();
			getMailboxesButton.setText("getMailboxes");
		}
		return getMailboxesButton;
	}

	private JComboBox getMailboxRestrictionCombo() {
		if (mailboxRestrictionCombo == null) {
			mailboxRestrictionCombo = new JComboBox<Object>();
			// The restriction combo starts with a single null entry, so before binding its only
			// choice is no value; binding later swaps in the list from mailboxRestrictionValues.
			mailboxRestrictionCombo.setModel(new DefaultComboBoxModel<Object>(
					new Object[] { null }));
			mailboxRestrictionCombo.setRenderer(new MailboxesListCellRenderer());
		}
		return mailboxRestrictionCombo;
	}

	private JLabel getMailboxRestrictionLabel() {
		if (mailboxRestrictionLabel == null) {
			mailboxRestrictionLabel = new JLabel();
			mailboxRestrictionLabel.setText("mailboxRestriction");
		}
		return mailboxRestrictionLabel;
	}

	private JTextField getVoicemailFileUrlText() {
		if (voicemailFileUrlText == null) {
			voicemailFileUrlText = new JTextField();
			voicemailFileUrlText.setEditable(false);
			voicemailFileUrlText
					.addFocusListener(new FocusAdapter() {
						@Override
						public void focusGained(FocusEvent event) {
							VoicemailListPanel.this
									.voicemailFileUrlTextFocusFocusGained(event);
						}
					});
		}
		return voicemailFileUrlText;
	}

	private JComboBox getDestinationFolderCombo() {
		if (destinationFolderCombo == null) {
			// Until setViewModel runs, the destination combo lists every VoicemailListEntryFolder
			// constant; binding then replaces this model with a SelectionInList over the view
			// model's destination folder values.
			destinationFolderCombo = new JComboBox<VoicemailListEntryFolder>();
			destinationFolderCombo
					.setModel(new DefaultComboBoxModel<VoicemailListEntryFolder>(
							VoicemailListEntryFolder.values()));
		}
		return destinationFolderCombo;
	}

	private JLabel getDestinationFolderLabel() {
		if (destinationFolderLabel == null) {
			destinationFolderLabel = new JLabel();
			destinationFolderLabel.setText("destinationFolder");
		}
		return destinationFolderLabel;
	}

	private JButton getMoveVoicemailListEntryButton() {
		if (moveVoicemailListEntryButton == null) {
			moveVoicemailListEntryButton = new JButton();
			moveVoicemailListEntryButton.setText("moveVoicemailListEntry");
		}
		return moveVoicemailListEntryButton;
	}

	private JButton getGetVoicemailFileUrlButton() {
		if (getVoicemailFileUrlButton == null) {
			getVoicemailFileUrlButton = new JButton();
			getVoicemailFileUrlButton.setText("getVoicemailFileUrl");
		}
		return getVoicemailFileUrlButton;
	}

	private JButton getDeleteVoicemailListEntryButton() {
		if (deleteVoicemailListEntryButton == null) {
			deleteVoicemailListEntryButton = new JButton();
			deleteVoicemailListEntryButton.setText("deleteVoicemailListEntry");
		}
		return deleteVoicemailListEntryButton;
	}

	private JButton getGetVoicemailListButton() {
		if (getVoicemailListButton == null) {
			getVoicemailListButton = new JButton();
			getVoicemailListButton.setText("getVoicemailList");
		}
		return getVoicemailListButton;
	}

	private JLabel getCountLimitLabel() {
		if (countLimitLabel == null) {
			countLimitLabel = new JLabel();
			countLimitLabel.setText("countLimit");
		}
		return countLimitLabel;
	}

	private JLabel getCountOffsetLabel() {
		if (countOffsetLabel == null) {
			countOffsetLabel = new JLabel();
			countOffsetLabel.setText("countOffset");
		}
		return countOffsetLabel;
	}

	private JLabel getOrderDirectionLabel() {
		if (orderDirectionLabel == null) {
			orderDirectionLabel = new JLabel();
			orderDirectionLabel.setText("orderDirection");
		}
		return orderDirectionLabel;
	}

	private JLabel getOrderPropertyLabel() {
		if (orderPropertyLabel == null) {
			orderPropertyLabel = new JLabel();
			orderPropertyLabel.setText("orderProperty");
		}
		return orderPropertyLabel;
	}

	private JComboBox getFolderRestrictionCombo() {
		if (folderRestrictionCombo == null) {
			// Created empty because its items come from the view model's folder restriction values
			// at binding time; the same holds for the two order combos below.
			folderRestrictionCombo = new JComboBox<String>();
		}
		return folderRestrictionCombo;
	}

	private JLabel getFolderRestrictionLabel() {
		if (folderRestrictionLabel == null) {
			folderRestrictionLabel = new JLabel();
			folderRestrictionLabel.setText("folderRestriction");
		}
		return folderRestrictionLabel;
	}

	private JTextField getStartedBeforeText() {
		if (startedBeforeText == null) {
			// The date fields use EmptyDateFormatter, while the getter's JTextField return type is
			// only used for layout, and initBindings reaches the field through its
			// JFormattedTextField-typed variable.
			startedBeforeText = new JFormattedTextField(
					new EmptyDateFormatter());
		}
		return startedBeforeText;
	}

	private JLabel getStartedAfterLabel() {
		if (startedAfterLabel == null) {
			startedAfterLabel = new JLabel();
			startedAfterLabel.setText("startAfter");
		}
		return startedAfterLabel;
	}

	private JLabel getStartedBeforeLabel() {
		if (startedBeforeLabel == null) {
			startedBeforeLabel = new JLabel();
			startedBeforeLabel.setText("startBefore");
		}
		return startedBeforeLabel;
	}

	private JTextField getCountLimitText() {
		if (countLimitText == null) {
			// No formatter is given here, so Swing picks one from the type of the first value set
			// on the field, which arrives through the countLimit binding; countOffsetText works
			// the same way.
			countLimitText = new JFormattedTextField();
		}
		return countLimitText;
	}

	private JTextField getCountOffsetText() {
		if (countOffsetText == null) {
			countOffsetText = new JFormattedTextField();
		}
		return countOffsetText;
	}

	private JTextField getStartedAfterText() {
		if (startedAfterText == null) {
			startedAfterText = new JFormattedTextField(new EmptyDateFormatter());
		}
		return startedAfterText;
	}

	private JComboBox getOrderDirectionCombo() {
		if (orderDirectionCombo == null) {
			orderDirectionCombo = new JComboBox<String>();
		}
		return orderDirectionCombo;
	}

	private JComboBox getOrderPropertyCombo() {
		if (orderPropertyCombo == null) {
			orderPropertyCombo = new JComboBox<String>();
		}
		return orderPropertyCombo;
	}

	private JScrollPane getTableScrollPane() {
		if (tableScrollPane == null) {
			tableScrollPane = new JScrollPane();
			// Putting the table in a scroll pane's viewport gives it scrolling and a visible
			// column header.
			tableScrollPane.setViewportView(getTable());
		}
		return tableScrollPane;
	}

	/**
	 * This method initializes table
	 * 
	 */
	private JTable getTable() {
		if (table == null) {
			table = new JTable();
			// The table starts with an empty placeholder model with no rows or columns;
			// initBindings replaces it with the view model's table model.
			table.setModel(new DefaultTableModel(new Object[][] {},
					new String[] {}) {

				private static final long serialVersionUID = 1L;
				Class<?>[] types = new Class[] {};

				@Override
				public Class<?> getColumnClass(int columnIndex) {
					return this.types[columnIndex];
				}

			});
			// Whole rows are selected and never single columns; the single-selection mode applies
			// only to the initial selection model, which initBindings later replaces.
			table.setRowSelectionAllowed(true);
			table.setColumnSelectionAllowed(false);
			table.getSelectionModel().setSelectionMode(
					ListSelectionModel.SINGLE_SELECTION);
			// Default renderers belong to the table, not the model, so this Date renderer still
			// applies to any Date-typed column after the model is swapped.
			table.setDefaultRenderer(Date.class, new DateCellRenderer());
		}
		return table;
	}

	/**
	 * Selecting all text on focus means typing replaces the whole number rather than inserting
	 * into it.
	 */
	private void phoneNumberTextFocusFocusGained(FocusEvent event) {
		phoneNumberText.selectAll();
	}

	/**
	 * The URL field cannot be edited, so selecting everything on focus mainly makes the full URL
	 * easy to copy.
	 */
	private void voicemailFileUrlTextFocusFocusGained(FocusEvent event) {
		voicemailFileUrlText.selectAll();
	}

	private void voicemailFileTextFocusFocusGained(FocusEvent event) {
		voicemailFileText.selectAll();
	}

	/**
	 * Each call attaches another set of action listeners and bindings, so binding a second view
	 * model leaves the listeners from the first one on the buttons as well.
	 */
	public void setViewModel(VoicemailListViewModel viewModel) {
		// Set the view model that the view panel uses
		initBindings(viewModel);
	}

	/**
	 * Runs in three stages: wire each button to the matching listener from the view model, bind
	 * each input widget to a named view-model property, then replace the table's model and
	 * selection model with ones backed by the view model.
	 */
	private void initBindings(VoicemailListViewModel viewModel) {
		// Wire the action listeners
		this.getVoicemailListButton.addActionListener(viewModel
				.getGetVoicemailListActionListener());
		this.deleteVoicemailListEntryButton.addActionListener(viewModel
				.getDeleteVoicemailListEntryActionListener());
		this.deleteVoicemailListEntriesButton.addActionListener(viewModel
				.getDeleteVoicemailListEntriesActionListener());
		this.moveVoicemailListEntryButton.addActionListener(viewModel
				.getMoveVoicemailListEntryActionListener());
		this.moveVoicemailListEntriesButton.addActionListener(viewModel
				.getMoveVoicemailListEntriesActionListener());
		this.getVoicemailFileUrlButton.addActionListener(viewModel
				.getGetVoicemailFileUrlActionListener());
		this.getVoicemailFileButton.addActionListener(viewModel
				.getGetVoicemailFileActionListener());
		this.browseVoicemailFileUrlButton.addActionListener(viewModel
				.getBrowseVoicemailFileUrlActionListener());
		this.openVoicemailFileButton.addActionListener(viewModel
				.getOpenVoicemailFileActionListener());
		this.getMailboxesButton.addActionListener(viewModel
				.getGetGetMailboxesActionListener());
		this.callMailboxWithNumberButton.addActionListener(viewModel
				.getCallMailboxWithNumberActionListener());
		this.callMailboxWithPhoneButton.addActionListener(viewModel
				.getCallMailboxWithPhoneActionListener());
		this.callVoicemailWithPhoneButton.addActionListener(viewModel
				.getCallVoicemailWithPhoneActionListener());
		this.callVoicemailWithNumberButton.addActionListener(viewModel
				.getCallVoicemailWithNumberActionListener());

		//Wire the properties
		BeanAdapter<VoicemailListViewModel> beanAdapter = new BeanAdapter<VoicemailListViewModel>(viewModel, true);
		// Passing true makes the BeanAdapter observe the view model's property changes, so updates
		// made by the view model reach the widgets. The order, folder and destination lists are
		// read once from getters, so they stay fixed after binding.
		Bindings.bind(orderDirectionCombo, new SelectionInList(
				viewModel.getOrderDirectionValues(), beanAdapter
						.getValueModel("orderDirection")));
		Bindings.bind(orderPropertyCombo, new SelectionInList(
				viewModel.getOrderPropertyValues(), beanAdapter
						.getValueModel("orderProperty")));
		Bindings.bind(folderRestrictionCombo, new SelectionInList(
				viewModel.getFolderRestrictionValues(), beanAdapter
						.getValueModel("folderRestriction")));
		// Both mailbox combos take their item lists from value models instead of fixed lists, so
		// when the view model changes mailboxValues or mailboxRestrictionValues, for example after
		// the mailbox query runs, the combos show the new items.
		Bindings.bind(mailboxRestrictionCombo, new SelectionInList(beanAdapter
				.getValueModel("mailboxRestrictionValues"), beanAdapter
				.getValueModel("mailboxRestriction")));
		Bindings.bind(mailboxCombo, new SelectionInList(beanAdapter
				.getValueModel("mailboxValues"), beanAdapter
				.getValueModel("selectedMailbox")));

		Bindings.bind(destinationFolderCombo,
				new SelectionInList(viewModel.getDestinationFolderValues(),
						beanAdapter.getValueModel("destinationFolder")));
		// Because startedAfterText is declared as JFormattedTextField, this call binds the field's
		// value instead of its raw text, so dates go through EmptyDateFormatter in both
		// directions.
		Bindings.bind(startedAfterText,
				beanAdapter.getValueModel("startedAfter"));
		Bindings.bind(startedBeforeText, beanAdapter
				.getValueModel("startedBefore"));
		Bindings.bind(countLimitText, beanAdapter.getValueModel("countLimit"));
		Bindings.bind(countOffsetText, beanAdapter
				.getValueModel("countOffset"));
		// The URL and file fields are bound as plain text, so whatever the view model sets on
		// voicemailFileUrl or voicemailFile shows up here.
		Bindings.bind(voicemailFileUrlText, beanAdapter
				.getValueModel("voicemailFileUrl"));
		Bindings.bind(voicemailFileText, beanAdapter
				.getValueModel("voicemailFile"));
		// Binding the phone field to originatingNumber lets the view model read the number the
		// user typed when a call action runs, and it takes the place of the configured prefill
		// shown before binding.
		Bindings.bind(phoneNumberText, beanAdapter
				.getValueModel("originatingNumber"));

		// table model
		table.setModel(viewModel.getVoicemailListTableModel());
		// table row selection model
		table.setSelectionModel(new MultiListSelectionAdapter(viewModel
				.getSelectedRows()));
	}

}
