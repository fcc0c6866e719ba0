/*
 * Builds a Swing panel for running conference calls. It holds buttons for room and participant
 * actions, a list of conference room ids, a table of conference participants, a table of active
 * calls and a destination number field. Each component is created lazily by its own getter, and
 * initComponents calls every getter once while placing the component in a GroupLayout. Nothing is
 * wired until setViewModel runs initBindings, which attaches the view model's action listeners,
 * swaps in the view model's table and selection models, hides some columns, and binds the text
 * field and list to view model properties through a JGoodies BeanAdapter. initBindings reads the
 * callTable, conferenceCallTable and destinationNumberText fields directly, so it relies on
 * initComponents having created them first.
 */
package de.bravaria.examples.uci30.swing.view;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.list.SelectionInList;

import de.bravaria.examples.uci30.swing.model.Config;
import de.bravaria.examples.uci30.swing.view.binding.MultiListSelectionAdapter;
import de.bravaria.examples.uci30.swing.viewmodel.ConferenceCallViewModel;
import de.bravaria.integration.uci.java.v30.values.CallProperties;
import de.bravaria.integration.uci.java.v30.values.ConferenceCallProperties;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.dyno.visual.swing.layouts.Bilateral;
import org.dyno.visual.swing.layouts.Constraints;
import org.dyno.visual.swing.layouts.GroupLayout;
import org.dyno.visual.swing.layouts.Leading;

/**
 * Panel whose state lives in the view model passed to setViewModel; until then no button has a
 * listener and both tables are empty.
 */
public class ConferenceCallPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JButton allCanHearInRoomButton;
	private JButton allCanSpeakInRoomButton;
	private JButton onlyOneCanSpeakInRoomButton;
	private JButton startManagedConferenceButton;
	private JButton createUnmanagedConferenceButton;
	private JButton getAllConferenceCallsButton;
	private JButton getAllConferenceIdsButton;
	private JButton leaveConferenceButton;
	private JButton quitConferenceButton;
	private JButton transferToConferenceButton;
	private JButton joinToConferenceButton;
	private JButton callNumberToConferenceButton;
	private JButton listenToConferenceButton;
	private JButton muteToConferenceButton;
	private JButton wantToTalkToConferenceButton;
	private JButton hangupCallButton;
	/**
	 * Shows the conference room ids; after initBindings its contents come from the view model's
	 * conferenceIds property and its selection is kept in selectedConferenceId.
	 */
	private JList conferenceIdsList;
	private JScrollPane conferenceScrollPane;
	/**
	 * Both tables start with empty placeholder models and show data only after initBindings
	 * installs the view model's table models.
	 */
	private JTable callTable;
	private JTable conferenceCallTable;
	private JScrollPane callTableScrollPane;
	private JScrollPane conferenceCallTableScrollPane;
	private JLabel conferenceCallsLabel;
	private JLabel conferenceIdLabel;
	private JLabel callTableLabel;
	private JLabel destinationNumberLabel;
	/**
	 * Starts with the configured destinationNumber value and is later bound to the view model
	 * property of the same name.
	 */
	private JTextField destinationNumberText;

	private static final String PREFERRED_LOOK_AND_FEEL = "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel";

	/**
	 * Initializes the panel
	 */
	public ConferenceCallPanel() {
		// All components exist once this returns, which initBindings depends on because it reads
		// several fields directly instead of through their getters.
		initComponents();

	}

	/**
	 * Calls each lazy getter once and adds the result with a horizontal and a vertical constraint;
	 * since every getter checks for null, the getter calls in initBindings return these same
	 * instances.
	 */
	private void initComponents() {
		setMinimumSize(new Dimension(850, 500));
		setPreferredSize(new Dimension(850, 500));
		setLayout(new GroupLayout());
		// The first value of each horizontal Leading is shared along a column, and the vertical
		// ones step by 30 (10, 40, 70, 100), which lines the buttons up in rows and columns.
		add(getConferenceIdLabel(), new Constraints(new Leading(10, 120, 6, 6), new Leading(10, 6, 6)));
		add(getConferenceScrollPane(), new Constraints(new Leading(10, 120, 6, 6), new Leading(40, 90, 6, 6)));
		add(getGetAllConferenceIdsButton(), new Constraints(new Leading(150, 150, 6, 6), new Leading(10, 6, 6)));
		add(getAllCanHearInRoomButton(), new Constraints(new Leading(150, 150, 6, 6), new Leading(40, 6, 6)));
		add(getAllCanSpeakInRoom(), new Constraints(new Leading(150, 150, 6, 6), new Leading(70, 6, 6)));
		add(getGetAllConferenceCallsButton(), new Constraints(new Leading(150, 250, 6, 6), new Leading(100, 6, 6)));
		add(getStartManagedConferenceButton(), new Constraints(new Leading(300, 150, 6, 6), new Leading(10, 6, 6)));
		add(getCreateUnmanagedConferenceButton(), new Constraints(new Leading(300, 150, 6, 6), new Leading(40, 6, 6)));
		add(getJoinToConferenceButton(), new Constraints(new Leading(300, 120, 6, 6), new Leading(70, 6, 6)));
		add(getLeaveConferenceButton(), new Constraints(new Leading(450, 120, 6, 6), new Leading(10, 6, 6)));
		add(getQuitConferenceButton(), new Constraints(new Leading(450, 120, 6, 6), new Leading(40, 6, 6)));
		add(getHangupCallButton(), new Constraints(new Leading(9, 120, 6, 6), new Leading(150, 6, 6)));
		add(getListentoConferenceButton(), new Constraints(new Leading(9, 120, 6, 6), new Leading(180, 6, 6)));
		add(getOnlyOneCanSpeakInRoom(), new Constraints(new Leading(9, 150, 6, 6), new Leading(210, 6, 6)));
		add(getWantToTalktoConferenceButton(), new Constraints(new Leading(130, 120, 6, 6), new Leading(150, 6, 6)));
		add(getMutetoConferenceButton(), new Constraints(new Leading(130, 120, 6, 6), new Leading(180, 6, 6)));
		add(getConferenceCallsLabel(), new Constraints(new Leading(300, 12, 12), new Leading(110, 6, 6)));
		// Unlike the other components, both tables take a Bilateral horizontal constraint, and
		// they start at 150 and 340 vertically so they sit beside the lower button groups.
		add(getConferenceCallTableScrollPane(),
				new Constraints(new Bilateral(300, 10, 500), new Leading(150, 150, 6, 6)));
		add(getDestinationNumberLabel(), new Constraints(new Leading(10, 120, 10, 10), new Leading(310, 6, 6)));
		add(getDestinationNumberText(), new Constraints(new Leading(150, 120, 6, 6), new Leading(310, 6, 6)));
		add(getCallNumberToConferenceButton(), new Constraints(new Leading(10, 120, 6, 6), new Leading(340, 6, 6)));
		add(getTransferToConferenceButton(), new Constraints(new Leading(10, 120, 6, 6), new Leading(370, 6, 6)));
		add(getCallTableLabel(), new Constraints(new Leading(300, 12, 12), new Leading(310, 6, 6)));
		add(getCallTableScrollPane(), new Constraints(new Bilateral(300, 10, 500), new Leading(340, 150, 6, 6)));
		setSize(570, 500);
	}

	private JLabel getCallTableLabel() {
		if (callTableLabel == null) {
			callTableLabel = new JLabel("active calls");
		}
		return callTableLabel;
	}

	private JTable getCallTable() {
		if (callTable == null) {
			callTable = new JTable();
			// Placeholder model with no rows, no columns and an empty types array; initBindings
			// replaces it with the view model's call table model, so this model is only shown
			// before setViewModel.
			callTable.setModel(new DefaultTableModel(new Object[][] {}, new String[] {}) {

				private static final long serialVersionUID = 1L;
				Class<?>[] types = new Class<?>[] {};

				public Class<?> getColumnClass(int columnIndex) {
					return types[columnIndex];
				}
			});
			callTable.setRowSelectionAllowed(true);
			callTable.setColumnSelectionAllowed(false);
			// This mode applies to the default selection model, which initBindings discards, so
			// initBindings sets the mode again on the replacement.
			callTable.getSelectionModel().setSelectionMode(
					ListSelectionModel.SINGLE_SELECTION);
		}
		return callTable;
	}

	private JScrollPane getCallTableScrollPane() {
		if (callTableScrollPane == null) {
			// Wrapping the table here creates it through its getter, so the table exists once
			// initComponents adds the scroll pane.
			callTableScrollPane = new JScrollPane(getCallTable());
		}
		return callTableScrollPane;
	}

	private JTable getConferenceCallTable() {
		if (conferenceCallTable == null) {
			conferenceCallTable = new JTable();
			conferenceCallTable
					.setModel(new DefaultTableModel(new Object[][] {},
							new String[] {}) {

						private static final long serialVersionUID = 1L;
						// Same placeholder pattern as the call table; initBindings replaces it
						// with the view model's conference call table model.
						Class<?>[] types = new Class<?>[] {};

						public Class<?> getColumnClass(int columnIndex) {
							return types[columnIndex];
						}

					});
			conferenceCallTable.setRowSelectionAllowed(true);
			conferenceCallTable.setColumnSelectionAllowed(false);
			conferenceCallTable.getSelectionModel().setSelectionMode(
					ListSelectionModel.SINGLE_SELECTION);
		}
		return conferenceCallTable;
	}

	private JScrollPane getConferenceCallTableScrollPane() {
		if (conferenceCallTableScrollPane == null) {
			conferenceCallTableScrollPane = new JScrollPane(
					getConferenceCallTable());
		}
		return conferenceCallTableScrollPane;
	}

	private JTextField getDestinationNumberText() {
		if (destinationNumberText == null) {
			destinationNumberText = new JTextField();
			// Initial text comes from the configuration key destinationNumber; once initBindings
			// binds the field, its content is tied to the view model property.
			destinationNumberText.setText(Config.getValue("destinationNumber"));
			// Selecting all text on focus lets a user type a new number over the old one without
			// clearing it first.
			destinationNumberText.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent event) {
					destinationNumberTextFocusFocusGained(event);
				}
			});
		}
		return destinationNumberText;
	}

	private JLabel getDestinationNumberLabel() {
		if (destinationNumberLabel == null) {
			destinationNumberLabel = new JLabel();
			destinationNumberLabel.setText("destinationNumber");
		}
		return destinationNumberLabel;
	}

	private JLabel getConferenceCallsLabel() {
		if (conferenceCallsLabel == null) {
			conferenceCallsLabel = new JLabel();
			conferenceCallsLabel.setText("<html>Conference<br>Participants</html>");
		}
		return conferenceCallsLabel;
	}

	private JLabel getConferenceIdLabel() {
		if (conferenceIdLabel == null) {
			conferenceIdLabel = new JLabel();
			conferenceIdLabel.setText("<html> Conference<br>Room Ids</html>");
		}
		return conferenceIdLabel;
	}

	private JScrollPane getConferenceScrollPane() {
		if (conferenceScrollPane == null) {
			conferenceScrollPane = new JScrollPane();
			conferenceScrollPane.setViewportView(getConferenceIdsList());
		}
		return conferenceScrollPane;
	}

	private JList getConferenceIdsList() {
		if (conferenceIdsList == null) {
			conferenceIdsList = new JList();
			// Empty model shown before binding; initBindings binds the list to a SelectionInList,
			// which takes over as the list's model.
			DefaultListModel listModel = new DefaultListModel();
			conferenceIdsList.setModel(listModel);
		}
		return conferenceIdsList;
	}

	/**
	 * Like the other button getters, this only creates the button and sets its label; its behavior
	 * comes from the listener initBindings attaches.
	 */
	private JButton getQuitConferenceButton() {
		if (quitConferenceButton == null) {
			quitConferenceButton = new JButton();
			quitConferenceButton.setText("quit");
		}
		return quitConferenceButton;
	}

	private JButton getLeaveConferenceButton() {
		if (leaveConferenceButton == null) {
			leaveConferenceButton = new JButton();
			leaveConferenceButton.setText("leave");
		}
		return leaveConferenceButton;
	}

	private JButton getGetAllConferenceCallsButton() {
		if (getAllConferenceCallsButton == null) {
			getAllConferenceCallsButton = new JButton();
			getAllConferenceCallsButton.setText("getAllConferenceCallsInRoom");
		}
		return getAllConferenceCallsButton;
	}

	private JButton getGetAllConferenceIdsButton() {
		if (getAllConferenceIdsButton == null) {
			getAllConferenceIdsButton = new JButton();
			getAllConferenceIdsButton.setText("getAllConferences");
		}
		return getAllConferenceIdsButton;
	}

	private JButton getOnlyOneCanSpeakInRoom() {
		if (onlyOneCanSpeakInRoomButton == null) {
			onlyOneCanSpeakInRoomButton = new JButton();
			onlyOneCanSpeakInRoomButton.setText("onlyOneCanSpeak");
		}
		return onlyOneCanSpeakInRoomButton;
	}

	private JButton getAllCanSpeakInRoom() {
		if (allCanSpeakInRoomButton == null) {
			allCanSpeakInRoomButton = new JButton();
			allCanSpeakInRoomButton.setText("allCanSpeak");
		}
		return allCanSpeakInRoomButton;
	}

	private JButton getAllCanHearInRoomButton() {
		if (allCanHearInRoomButton == null) {
			allCanHearInRoomButton = new JButton();
			allCanHearInRoomButton.setText("allCanHear");
		}
		return allCanHearInRoomButton;
	}

	private JButton getStartManagedConferenceButton() {
		if (startManagedConferenceButton == null) {
			startManagedConferenceButton = new JButton();
			startManagedConferenceButton.setText("start managed");
		}
		return startManagedConferenceButton;
	}

	private JButton getCreateUnmanagedConferenceButton() {
		if (createUnmanagedConferenceButton == null) {
			createUnmanagedConferenceButton = new JButton();
			createUnmanagedConferenceButton.setText("create unmanaged");
		}
		return createUnmanagedConferenceButton;
	}

	private JButton getHangupCallButton() {
		if (hangupCallButton == null) {
			hangupCallButton = new JButton();
			hangupCallButton.setText("hangup");
		}
		return hangupCallButton;
	}

	private JButton getTransferToConferenceButton() {
		if (transferToConferenceButton == null) {
			transferToConferenceButton = new JButton();
			transferToConferenceButton.setText("transfer");
		}
		return transferToConferenceButton;
	}

	private JButton getCallNumberToConferenceButton() {
		if (callNumberToConferenceButton == null) {
			callNumberToConferenceButton = new JButton();
			callNumberToConferenceButton.setText("directCall");
		}
		return callNumberToConferenceButton;
	}

	private JButton getJoinToConferenceButton() {
		if (joinToConferenceButton == null) {
			joinToConferenceButton = new JButton();
			joinToConferenceButton.setText("join");
		}
		return joinToConferenceButton;
	}

	private JButton getListentoConferenceButton() {
		if (listenToConferenceButton == null) {
			listenToConferenceButton = new JButton();
			listenToConferenceButton.setText("listen");
		}
		return listenToConferenceButton;
	}

	private JButton getMutetoConferenceButton() {
		if (muteToConferenceButton == null) {
			muteToConferenceButton = new JButton();
			muteToConferenceButton.setText("mute");
		}
		return muteToConferenceButton;
	}

	private JButton getWantToTalktoConferenceButton() {
		if (wantToTalkToConferenceButton == null) {
			wantToTalkToConferenceButton = new JButton();
			wantToTalkToConferenceButton.setText("wantTalk");
		}
		return wantToTalkToConferenceButton;
	}

	/**
	 * Reads the field directly; this runs only from the focus listener registered in
	 * getDestinationNumberText, after the field has been assigned.
	 */
	private void destinationNumberTextFocusFocusGained(FocusEvent event) {
		destinationNumberText.selectAll();
	}

	/**
	 * Binds the view to the given viewmodel
	 * 
	 * @param viewModel
	 *            the view model providing the data the view shows
	 */
	public void setViewModel(ConferenceCallViewModel viewModel) {
		// Meant to be called once per panel: each call runs initBindings again and adds another
		// listener to every button, so one click would reach the view model twice.
		initBindings(viewModel);
	}

	/**
	 * Wires the panel in three steps: button listeners, then both tables, then the JGoodies
	 * bindings for the text field and the list.
	 */
	private void initBindings(ConferenceCallViewModel viewModel) {
		// Each button forwards its clicks to the listener object the view model hands out, so the
		// actions themselves live in the view model.
		getAllCanHearInRoomButton().addActionListener(
				viewModel.getAllCanHearInRoomActionListener());
		getAllCanSpeakInRoom().addActionListener(
				viewModel.getAllCanSpeakInRoomActionListener());
		getOnlyOneCanSpeakInRoom().addActionListener(
				viewModel.getOnlyOneCanSpeakInRoomActionListener());
		getStartManagedConferenceButton().addActionListener(
				viewModel.getStartManagedConferenceActionListener());
		getCreateUnmanagedConferenceButton().addActionListener(
				viewModel.getCreateUnmanagedConferenceActionListener());
		getGetAllConferenceIdsButton().addActionListener(
				viewModel.getGetAllConferenceActionListener());
		getGetAllConferenceCallsButton().addActionListener(
				viewModel.getGetAllConferenceCallsActionListener());
		getHangupCallButton().addActionListener(
				viewModel.getHangupCallActionListener());
		getListentoConferenceButton().addActionListener(
				viewModel.getListentoConferenceActionListener());
		getMutetoConferenceButton().addActionListener(
				viewModel.getMutetoConferenceActionListener());
		getWantToTalktoConferenceButton().addActionListener(
				viewModel.getWantToTalktoConferenceActionListener());
		getJoinToConferenceButton().addActionListener(
				viewModel.getJoinToConferenceActionListener());
		getLeaveConferenceButton().addActionListener(
				viewModel.getLeaveConferenceActionListener());
		getQuitConferenceButton().addActionListener(
				viewModel.getQuitConferenceActionListener());
		getTransferToConferenceButton().addActionListener(
				viewModel.getTransferToConferenceActionListener());
		getCallNumberToConferenceButton().addActionListener(
				viewModel.getCallNumberToConferenceActionListener());

		// Passing true makes the adapter observe property changes on the view model, so the value
		// models it hands out below report updates made on the view model side, not only edits
		// from the view.
		BeanAdapter<ConferenceCallViewModel> beanAdapter = new BeanAdapter<ConferenceCallViewModel>(
				viewModel, true);

		// Setting a new model makes JTable rebuild its columns from the model, by default using
		// each column name as the column identifier, which getColumn relies on below.
		callTable.setModel(viewModel.getCallTableModel());
		// The replacement selection model is backed by the view model's selected rows; it must be
		// installed before the listener and the selection mode are set, because both act on the
		// selection model current at that moment.
		callTable.setSelectionModel(new MultiListSelectionAdapter(viewModel
				.getSelectedCallTableRows()));
		callTable.getSelectionModel().addListSelectionListener(
				viewModel.getSelectedCallTableRowsListener());
		// Single selection means a click selects at most one call row.
		callTable.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		// removeColumn only takes the column out of the view while the model keeps its data;
		// getColumn throws IllegalArgumentException when no column has the given identifier, so
		// each CallProperties name used here must match a column name of the view model's model.
		callTable.removeColumn(callTable.getColumn(CallProperties.timestamp
				.toString()));
		callTable.removeColumn(callTable.getColumn(CallProperties.groupId
				.toString()));
		callTable.removeColumn(callTable.getColumn(CallProperties.peerNames
				.toString()));
		callTable.removeColumn(callTable.getColumn(CallProperties.channelNames
				.toString()));
		callTable.removeColumn(callTable.getColumn(CallProperties.sipCallIds
				.toString()));
		callTable.removeColumn(callTable.getColumn(CallProperties.caller
				.toString()));
		callTable.removeColumn(callTable.getColumn(CallProperties.connectedTimestamp
				.toString()));
		callTable.removeColumn(callTable.getColumn(CallProperties.recorder
				.toString()));
		callTable.removeColumn(callTable.getColumn(CallProperties.recorded
				.toString()));
		callTable.removeColumn(callTable.getColumn(CallProperties.recordOwner
				.toString()));
		callTable.removeColumn(callTable.getColumn(CallProperties.avatarHash
				.toString()));
		callTable.removeColumn(callTable.getColumn(CallProperties.doorlineCamUrl
				.toString()));
		callTable.removeColumn(callTable.getColumn(CallProperties.doorlineDtmfCode
				.toString()));
		callTable.removeColumn(callTable.getColumn(CallProperties.doorlineImageProviderId
				.toString()));
		callTable.removeColumn(callTable.getColumn(CallProperties.forwardType
				.toString()));
		callTable.removeColumn(callTable
				.getColumn(CallProperties.forwarderCallerIdName.toString()));
		callTable.removeColumn(callTable
				.getColumn(CallProperties.forwarderCallerIdNumber.toString()));
		callTable.removeColumn(callTable.getColumn(CallProperties.conferenceRoomId
				.toString()));
		callTable.removeColumn(callTable.getColumn(CallProperties.conferenceAdmin
				.toString()));
		callTable.removeColumn(callTable.getColumn(CallProperties.consultationCall
				.toString()));
		callTable.removeColumn(callTable.getColumn(CallProperties.referenceOfConsultation
				.toString()));
		callTable.removeColumn(callTable.getColumn(CallProperties.duration
				.toString()));
		callTable.removeColumn(callTable.getColumn(CallProperties.jabberId
				.toString()));

		// Same sequence as for the call table: model, backed selection model, listener, single
		// selection, then hidden columns.
		conferenceCallTable.setModel(viewModel.getConferenceCallTableModel());
		conferenceCallTable.setSelectionModel(new MultiListSelectionAdapter(
				viewModel.getSelectedConferenceCallTableRows()));
		conferenceCallTable.getSelectionModel()
				.addListSelectionListener(
						viewModel.getSelectedConferenceCallTableRowsListener());
		conferenceCallTable.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		// Hides the state and enteredTimestamp columns; as above, both names must exist as columns
		// of the conference call model.
		conferenceCallTable
				.removeColumn(conferenceCallTable
						.getColumn(ConferenceCallProperties.state
								.toString()));
		conferenceCallTable
				.removeColumn(conferenceCallTable
						.getColumn(ConferenceCallProperties.enteredTimestamp
								.toString()));

		// Links the text field to the view model's destinationNumber property, so the number typed
		// here is what the view model sees.
		Bindings.bind(destinationNumberText,
				beanAdapter.getValueModel("destinationNumber"));

		// The SelectionInList takes the list of ids from the conferenceIds property and keeps the
		// chosen entry in selectedConferenceId, so selecting a room in the list updates the view
		// model and a change there updates the list.
		Bindings.bind(
				conferenceIdsList,
				new SelectionInList(beanAdapter
						.getValueModel("conferenceIds"),
						beanAdapter
								.getValueModel("selectedConferenceId")));

	}
}
