/*
 * Builds a fixed 570 by 450 panel for phone settings, with buttons, two lists, two read-only
 * fields and a check box, and connects it to a PhoneViewModel. The constructor creates every
 * component through lazy getters and places it by pixel offsets. setViewModel must come
 * afterwards, because initBindings reads the fields directly rather than through the getters.
 * Button clicks go straight to action listeners supplied by the view model. A BeanAdapter keeps
 * the fields, the check box and both list selections in step with named view-model properties, and
 * double clicks on either list call a transfer action.
 */
package de.bravaria.examples.uci30.swing.view;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.list.SelectionInList;

import de.bravaria.examples.uci30.swing.viewmodel.PhoneViewModel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.dyno.visual.swing.layouts.Bilateral;
import org.dyno.visual.swing.layouts.Constraints;
import org.dyno.visual.swing.layouts.GroupLayout;
import org.dyno.visual.swing.layouts.Leading;

public class PhonePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared counter for the ids of the ActionEvents built on double clicks. Both list listeners
	 * post-increment it, so the first double click on either list sends id 0, the next sends 1,
	 * and so on.
	 */
	private int eventId = 0;

	private JList                  phoneIdsList;
	private JScrollPane            phoneIdsScrollPane;
	private JButton                getPhoneIdsButton;
	private JButton                setPrimaryPhoneIdButton;
	private JButton                getPrimaryPhoneIdButton;
	private JTextField             primaryPhoneText;
	private JLabel                 primaryPhoneLabel;
	private JButton                getAvailableDisplayNumbersButton;
	private JList                  availableDisplayNumbersList;
	private JScrollPane            availableDisplayNumbersScrollPane;
	private JButton                setDisplayNumberIdButton;
	private JButton                registerWinSoftPhoneButton;
	private JButton                registerMacSoftPhoneButton;
	private JButton                isWinSoftPhoneInUseButton;
	private JButton                isMacSoftPhoneInUseButton;
	private JButton                getDisplayNumberIdButton;
	private JFormattedTextField    displayNumberIdText;
	private JLabel                 displayNumberIdLabel;

	private JCheckBox              callWaitingIndicationCheckBox;

	private JButton                getCallWaitingIndicationButton;

	private JButton                setCallWaitingIndicationButton;
	private static final String PREFERRED_LOOK_AND_FEEL = "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel";

	public PhonePanel() {
		super();
		initComponents();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initComponents() {
		// Minimum, preferred and final size are all 570 by 450, which matches the pixel offsets
		// used in the add calls below.
		this.setMinimumSize(new java.awt.Dimension(570, 450));
		this.setPreferredSize(new java.awt.Dimension(570, 450));
		// This GroupLayout comes from the org.dyno layouts package, not javax.swing. Each add
		// pairs a horizontal constraint with a vertical one, and the first number of each Leading
		// is the offset in pixels from the left or top edge.
		this.setLayout(new GroupLayout());
		// The call-waiting row sits at the bottom, around y 408 to 413: the check box comes first,
		// then its get and set buttons side by side.
		this.add(getCallWaitingIndicationCheckBox(), new Constraints(new Leading(12, 12, 12), new Leading(413, 10, 10)));
		this.add(getGetCallWaitingIndicationButton(), new Constraints(new Leading(172, 10, 10), new Leading(408, 12, 12)));
		this.add(getSetCallWaitingIndicationButton(), new Constraints(new Leading(354, 10, 10), new Leading(408, 12, 12)));
		// Display-number section: the list in its scroll pane is on the left, and the label,
		// read-only field and get/set buttons are stacked at x 292 to its right.
		this.add(getAvailableDisplayNumbersScrollPane(), new Constraints(new Leading(10, 276, 165, 165), new Leading(266, 137, 10, 10)));
		this.add(getDisplayNumberIdText(), new Constraints(new Bilateral(292, -10, 12), new Leading(295, 10, 10)));
		this.add(getGetDisplayNumberIdButton(), new Constraints(new Leading(292, 278, 12, 12), new Leading(332, 10, 10)));
		this.add(getSetDisplayNumberIdButton(), new Constraints(new Leading(292, 272, 12, 12), new Leading(368, 12, 12)));
		this.add(getGetAvailableDisplayNumbersButton(), new Constraints(new Leading(10, 12, 12), new Leading(231, 10, 10)));
		this.add(getDisplayNumberIdLabel(), new Constraints(new Leading(292, 12, 12), new Leading(272, 10, 10)));
		// Phone-id section: the list starts at y 81, with the label, read-only primary id field
		// and get/set buttons to its right at x 289 to 292.
		this.add(getPhoneIdsScrollPane(), new Constraints(new Leading(11, 279, 10, 10), new Leading(81, 134, 10, 10)));
		this.add(getSetPrimaryPhoneIdButton(), new Constraints(new Leading(289, 284, 12, 12), new Leading(186, 12, 12)));
		this.add(getGetPrimaryPhoneIdButton(), new Constraints(new Leading(289, 287, 12, 12), new Leading(147, 12, 12)));
		this.add(getPrimaryPhoneText(), new Constraints(new Leading(292, 272, 12, 12), new Leading(108, 12, 12)));
		this.add(getPrimaryPhoneLabel(), new Constraints(new Leading(292, 12, 12), new Leading(87, 12, 12)));
		this.add(getPhoneIdsButton(), new Constraints(new Leading(12, 12, 12), new Leading(52, 10, 10)));
		// The top two rows, at y 15 and 45, hold the soft-phone register buttons and in-use
		// buttons, two per row.
		this.add(getIsWinSoftPhoneInUseButton(), new Constraints(new Leading(389, 12, 12), new Leading(45, 10, 10)));
		this.add(getIsMacSoftPhoneInUseButton(), new Constraints(new Leading(388, 12, 12), new Leading(15, 10, 10)));
		this.add(getRegisterWinSoftPhoneButton(), new Constraints(new Leading(180, 12, 12), new Leading(45, 12, 12)));
		this.add(getRegisterMacSoftPhoneButton(), new Constraints(new Leading(180, 206, 12, 12), new Leading(15, 12, 12)));
		this.setSize(570, 450);
	}

	/**
	 * This method initializes setCallWaitingIndicationButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getSetCallWaitingIndicationButton() {
		// Lazy creation: the field is built only on the first call, which initComponents makes,
		// and every later call returns the same instance.
		if (setCallWaitingIndicationButton == null) {
			setCallWaitingIndicationButton = new JButton();
			setCallWaitingIndicationButton.setText("setCallWaitingIndication");
		}
		return setCallWaitingIndicationButton;
	}

	/**
	 * This method initializes getCallWaitingIndicationButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getGetCallWaitingIndicationButton() {
		if (getCallWaitingIndicationButton == null) {
			getCallWaitingIndicationButton = new JButton();
			getCallWaitingIndicationButton.setText("getCallWaitingIndication");
		}
		return getCallWaitingIndicationButton;
	}

	/**
	 * This method initializes callWaitingIndicationCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getCallWaitingIndicationCheckBox() {
		if (callWaitingIndicationCheckBox == null) {
			callWaitingIndicationCheckBox = new JCheckBox();
			// The box starts checked. Once initBindings runs, it shows the view model's
			// callWaitingIndication value and writes user toggles back to it.
			callWaitingIndicationCheckBox.setSelected(true);
			callWaitingIndicationCheckBox.setText("callWaitingIndication");
		}
		return callWaitingIndicationCheckBox;
	}

	/**
	 * This method initializes displayNumberIdLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getDisplayNumberIdLabel() {
		if (displayNumberIdLabel == null) {
			displayNumberIdLabel = new JLabel();
			displayNumberIdLabel.setText("displayNumberId");
		}
		return displayNumberIdLabel;
	}

	/**
	 * This method initializes displayNumberIdText	
	 * 	
	 * @return javax.swing.JFormattedTextField	
	 */
	private JFormattedTextField getDisplayNumberIdText() {
		if (displayNumberIdText == null) {
			displayNumberIdText = new JFormattedTextField();
			// The field is read-only, so it only displays the view model's displayNumber, filled
			// in through the binding.
			displayNumberIdText.setEditable(false);
		}
		return displayNumberIdText;
	}

	/**
	 * This method initializes getDisplayNumberIdButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getGetDisplayNumberIdButton() {
		if (getDisplayNumberIdButton == null) {
			getDisplayNumberIdButton = new JButton();
			getDisplayNumberIdButton.setText("getDisplayNumberId");
		}
		return getDisplayNumberIdButton;
	}

	/**
	 * This method initializes setDisplayNumberIdButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getSetDisplayNumberIdButton() {
		if (setDisplayNumberIdButton == null) {
			setDisplayNumberIdButton = new JButton();
			setDisplayNumberIdButton.setText("setDisplayNumberId");
		}
		return setDisplayNumberIdButton;
	}

	/**
	 * This method initializes registerWinSoftPhoneButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getRegisterWinSoftPhoneButton() {
		if (registerWinSoftPhoneButton == null) {
			registerWinSoftPhoneButton = new JButton();
			registerWinSoftPhoneButton.setText("registerWinSoftPhone");
		}
		return registerWinSoftPhoneButton;
	}

	/**
	 * This method initializes registerMacSoftPhoneButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getRegisterMacSoftPhoneButton() {
		if (registerMacSoftPhoneButton == null) {
			registerMacSoftPhoneButton = new JButton();
			registerMacSoftPhoneButton.setText("registerMacSoftPhone");
		}
		return registerMacSoftPhoneButton;
	}

	/**
	 * This method initializes isMacSoftPhoneInUseButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getIsMacSoftPhoneInUseButton() {
		if (isMacSoftPhoneInUseButton == null) {
			isMacSoftPhoneInUseButton = new JButton();
			isMacSoftPhoneInUseButton.setText("isMacSoftPhoneInUse");
		}
		return isMacSoftPhoneInUseButton;
	}

	/**
	 * This method initializes isWinSoftPhoneInUseButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getIsWinSoftPhoneInUseButton() {
		if (isWinSoftPhoneInUseButton == null) {
			isWinSoftPhoneInUseButton = new JButton();
			isWinSoftPhoneInUseButton.setText("isWinSoftPhoneInUse");
		}
		return isWinSoftPhoneInUseButton;
	}

	/**
	 * This method initializes availableDisplayNumbersScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getAvailableDisplayNumbersScrollPane() {
		if (availableDisplayNumbersScrollPane == null) {
			availableDisplayNumbersScrollPane = new JScrollPane();
			// Creating the viewport view here is also what creates availableDisplayNumbersList,
			// since initComponents never adds the list directly.
			availableDisplayNumbersScrollPane.setViewportView(getAvailableDisplayNumbersList());
		}
		return availableDisplayNumbersScrollPane;
	}

	/**
	 * This method initializes availableDisplayNumbersList	
	 * 	
	 * @return javax.swing.JList	
	 */
	private JList getAvailableDisplayNumbersList() {
		if (availableDisplayNumbersList == null) {
			// No model or selection mode is set here. The SelectionInList binding in initBindings
			// supplies both the list data and the selection handling.
			availableDisplayNumbersList = new JList();
		}
		return availableDisplayNumbersList;
	}

	/**
	 * This method initializes getAvailableDisplayNumbersButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getGetAvailableDisplayNumbersButton() {
		if (getAvailableDisplayNumbersButton == null) {
			getAvailableDisplayNumbersButton = new JButton();
			getAvailableDisplayNumbersButton.setText("getAvailableDisplayNumbers");
		}
		return getAvailableDisplayNumbersButton;
	}

	/**
	 * This method initializes primaryPhoneLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getPrimaryPhoneLabel() {
		if (primaryPhoneLabel == null) {
			primaryPhoneLabel = new JLabel();
			primaryPhoneLabel.setText("primaryPhoneId");
		}
		return primaryPhoneLabel;
	}

	/**
	 * This method initializes primaryPhoneText	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getPrimaryPhoneText() {
		if (primaryPhoneText == null) {
			primaryPhoneText = new JTextField();
			// Read-only display of the view model's primaryPhoneId, filled in by the binding.
			primaryPhoneText.setEditable(false);
		}
		return primaryPhoneText;
	}

	/**
	 * This method initializes getPrimaryPhoneIdButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getGetPrimaryPhoneIdButton() {
		if (getPrimaryPhoneIdButton == null) {
			getPrimaryPhoneIdButton = new JButton();
			getPrimaryPhoneIdButton.setText("getPrimaryPhoneId");
		}
		return getPrimaryPhoneIdButton;
	}

	/**
	 * This method initializes setPrimaryPhoneIdButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getSetPrimaryPhoneIdButton() {
		if (setPrimaryPhoneIdButton == null) {
			setPrimaryPhoneIdButton = new JButton();
			setPrimaryPhoneIdButton.setText("setPrimaryPhoneId");
		}
		return setPrimaryPhoneIdButton;
	}

	/**
	 * This method initializes getPhoneIdsButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getPhoneIdsButton() {
		if (getPhoneIdsButton == null) {
			getPhoneIdsButton = new JButton();
			getPhoneIdsButton.setText("getPhoneIds");
		}
		return getPhoneIdsButton;
	}

	/**
	 * This method initializes phoneIdsScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getPhoneIdsScrollPane() {
		if (phoneIdsScrollPane == null) {
			phoneIdsScrollPane = new JScrollPane();
			phoneIdsScrollPane.setPreferredSize(new java.awt.Dimension(25,25));
			phoneIdsScrollPane.setOpaque(true);
			phoneIdsScrollPane.setViewportView(getPhoneIdsList());
		}
		return phoneIdsScrollPane;
	}

	/**
	 * This method initializes phoneIdsList	
	 * 	
	 * @return javax.swing.JList	
	 */
	private JList getPhoneIdsList() {
		if (phoneIdsList == null) {
			phoneIdsList = new JList();
			// Single selection matches the single selectedPhoneId value this list is later bound
			// to.
			phoneIdsList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			// This empty model only lasts until initBindings, where the SelectionInList binding
			// installs its own list model in its place.
			DefaultListModel listModel = new DefaultListModel();
			phoneIdsList.setModel(listModel);
		}
		return phoneIdsList;
	}

	/**
	 * Call this once, after construction. Each call adds every button listener again, so a second
	 * call would make each click run its action twice.
	 */
	public void setViewModel(PhoneViewModel viewModel) {
		initBindings(viewModel);
	}

	private void initBindings(final PhoneViewModel viewModel) {

		// Each button gets the view model's listener directly, so a click runs the view-model
		// action on the event dispatch thread with no handling code in the panel.
		getPhoneIdsButton.addActionListener(viewModel.getGetPhoneIdsActionListener());
		getPrimaryPhoneIdButton.addActionListener(viewModel.getGetPrimaryPhoneIdActionListener());
		setPrimaryPhoneIdButton.addActionListener(viewModel.getSetPrimaryPhoneIdPhoneIdActionListener());
		getCallWaitingIndicationButton.addActionListener(viewModel.getGetCallWaitingIndicationActionListener());
		setCallWaitingIndicationButton.addActionListener(viewModel.getSetCallWaitingIndicationActionListener());
		getAvailableDisplayNumbersButton.addActionListener(viewModel.getGetGetAvailableDisplayNumbersActionListener());
		getDisplayNumberIdButton.addActionListener(viewModel.getGetDisplayNumberIdActionListener());
		setDisplayNumberIdButton.addActionListener(viewModel.getSetDisplayNumberIdActionListener());
		registerWinSoftPhoneButton.addActionListener(viewModel.getRegisterWinSoftPhoneActionListener());
		registerMacSoftPhoneButton.addActionListener(viewModel.getRegisterMacSoftPhoneActionListener());
		isWinSoftPhoneInUseButton.addActionListener(viewModel.getIsWinSoftPhoneInUse());
		isMacSoftPhoneInUseButton.addActionListener(viewModel.getIsWacSoftPhoneInUse());
		// The true flag makes the adapter observe the view model's property changes, so each value
		// model below, and the component bound to it, refreshes when the view model fires a change
		// for that property. The property name strings must match the view model's bean
		// properties.
		BeanAdapter<PhoneViewModel> beanAdapter = new BeanAdapter<PhoneViewModel>(viewModel, true);

		// Each of these three components binds to one property. A change to primaryPhoneId,
		// displayNumber or callWaitingIndication updates its component, and toggling the check box
		// writes callWaitingIndication back.
		Bindings.bind(primaryPhoneText, beanAdapter.getValueModel("primaryPhoneId"));
		Bindings.bind(displayNumberIdText, beanAdapter.getValueModel("displayNumber"));
		Bindings.bind(callWaitingIndicationCheckBox, beanAdapter.getValueModel("callWaitingIndication"));

		// SelectionInList joins the list held in phoneIds with the selectedPhoneId holder. The
		// JList shows that list's entries, picking an entry writes it into selectedPhoneId, and
		// setting that property selects the matching entry.
		Bindings.bind(phoneIdsList,
				new SelectionInList(beanAdapter.getValueModel("phoneIds"), beanAdapter.getValueModel("selectedPhoneId")));

		// The same pairing applies to display numbers: displayNumbers feeds the list and
		// selectedDisplayNumber tracks its selection.
		Bindings.bind(availableDisplayNumbersList,
				new SelectionInList(beanAdapter.getValueModel("displayNumbers"),
						beanAdapter.getValueModel("selectedDisplayNumber")));

		// A double click transfers the selected entry to the view model
		phoneIdsList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a click count of exactly 2 fires. A single click just selects through the
				// binding, and a fast third click (count 3) sends nothing more, so the transfer
				// action sees the selection already written to selectedPhoneId.
				if (e.getClickCount() == 2) {
					// The event source is the anonymous MouseAdapter, because this refers to it
					// here and not to the panel. The command string is null, so the listener
					// receives no command text.
					viewModel.getTransferSelectedPhoneIdActionListener().actionPerformed(
							new ActionEvent(this, eventId++, null));
				}
			}
		});
		availableDisplayNumbersList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Same rule for display numbers. Both listeners share eventId, so ids rise across
				// both lists: a double click on each list in turn sends ids 0 and 1.
				if (e.getClickCount() == 2) {
					viewModel.getTransferSelectedDisplayNumberActionListener().actionPerformed(
							new ActionEvent(this, eventId++, null));
				}
			}
		});
	}
	
}
