/*
 * Builds a Swing panel of buttons, lists and fields for phone operations and connects it to a
 * PhoneViewModel. The constructor runs initComponents, which creates each component through a lazy
 * getter and places it on a GroupLayout with fixed Constraints. setViewModel must then be called.
 * It attaches the view model's action listeners to the buttons and binds the text fields, the
 * check box and both lists to view model properties through a JGoodies BeanAdapter. A double-click
 * on either list calls a transfer listener on the view model, and both lists draw their event ids
 * from one shared counter.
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
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.dyno.visual.swing.layouts.Bilateral;
import org.dyno.visual.swing.layouts.Constraints;
import org.dyno.visual.swing.layouts.GroupLayout;
import org.dyno.visual.swing.layouts.Leading;

public class PhonePanel extends javax.swing.JPanel {
	private static final long serialVersionUID = 1L;
	// Fields for triggering events
	private int eventId = 0;

	private JList phoneIdsList;
	private JScrollPane phoneIdsScrollPane;
	private JButton getPhoneIdsButton;
	private JButton setPrimaryPhoneIdButton;
	private JButton getPrimaryPhoneIdButton;
	private JTextField primaryPhoneText;
	private JLabel primaryPhoneLabel;
	private JButton getAvailableDisplayNumbersButton;
	private JList availableDisplayNumbersList;
	private JScrollPane availableDisplayNumbersScrollPane;
	private JButton setDisplayNumberIdButton;
	private JButton registerWinSoftPhoneButton;
	private JButton registerMacSoftPhoneButton;
	private JButton isWinSoftPhoneInUseButton;
	private JButton isMacSoftPhoneInUseButton;
	private JButton getDisplayNumberIdButton;
	private JFormattedTextField displayNumberIdText;
	private JLabel displayNumberIdLabel;
	private JCheckBox callWaitingIndicationCheckBox;
	private JButton getCallWaitingIndicationButton;
	private JButton setCallWaitingIndicationButton;

	private static final String PREFERRED_LOOK_AND_FEEL = "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel";

	/**
	 * Building every component here means all component fields are non-null before setViewModel is
	 * called, and initBindings depends on that.
	 */
	public PhonePanel() {
		super();
		initComponents();
	}

	/**
	 * Calling each lazy getter here is what creates the fields, because initBindings reads the
	 * fields directly instead of going through the getters. Each Constraints takes the horizontal
	 * placement first and the vertical one second.
	 */
	private void initComponents() {
		// Minimum, preferred and actual size are all 570 by 450, matching the fixed offsets used
		// below.
		setMinimumSize(new java.awt.Dimension(570, 450));
		setPreferredSize(new java.awt.Dimension(570, 450));
		setLayout(new GroupLayout());
		add(getCallWaitingIndicationCheckBox(), new Constraints(
				new Leading(12, 12, 12), new Leading(413, 10, 10)));
		add(getGetCallWaitingIndicationButton(), new Constraints(new Leading(
				172, 10, 10), new Leading(408, 12, 12)));
		add(getSetCallWaitingIndicationButton(), new Constraints(new Leading(
				354, 10, 10), new Leading(408, 12, 12)));
		add(getAvailableDisplayNumbersScrollPane(), new Constraints(
				new Leading(10, 276, 165, 165), new Leading(266, 137, 10, 10)));
		// Only this field is placed horizontally with Bilateral; every other component uses
		// Leading on both axes.
		add(getDisplayNumberIdText(), new Constraints(new Bilateral(292, -10,
				12), new Leading(295, 10, 10)));
		add(getGetDisplayNumberIdButton(), new Constraints(new Leading(292,
				278, 12, 12), new Leading(332, 10, 10)));
		add(getSetDisplayNumberIdButton(), new Constraints(new Leading(292,
				272, 12, 12), new Leading(368, 12, 12)));
		add(getGetAvailableDisplayNumbersButton(), new Constraints(new Leading(
				10, 12, 12), new Leading(231, 10, 10)));
		add(getDisplayNumberIdLabel(), new Constraints(new Leading(292, 12, 12),
				new Leading(272, 10, 10)));
		add(getPhoneIdsScrollPane(), new Constraints(new Leading(11, 279, 10,
				10), new Leading(81, 134, 10, 10)));
		add(getSetPrimaryPhoneIdButton(), new Constraints(new Leading(289, 284,
				12, 12), new Leading(186, 12, 12)));
		add(getGetPrimaryPhoneIdButton(), new Constraints(new Leading(289, 287,
				12, 12), new Leading(147, 12, 12)));
		add(getPrimaryPhoneText(), new Constraints(new Leading(292, 272, 12, 12),
				new Leading(108, 12, 12)));
		add(getPrimaryPhoneLabel(), new Constraints(new Leading(292, 12, 12),
				new Leading(87, 12, 12)));
		add(getPhoneIdsButton(), new Constraints(new Leading(12, 12, 12),
				new Leading(52, 10, 10)));
		add(getIsWinSoftPhoneInUseButton(), new Constraints(new Leading(389, 12,
				12), new Leading(45, 10, 10)));
		add(getIsMacSoftPhoneInUseButton(), new Constraints(new Leading(388, 12,
				12), new Leading(15, 10, 10)));
		add(getRegisterWinSoftPhoneButton(), new Constraints(new Leading(180,
				12, 12), new Leading(45, 12, 12)));
		add(getRegisterMacSoftPhoneButton(), new Constraints(new Leading(180,
				206, 12, 12), new Leading(15, 12, 12)));
		// Sets the panel to the same 570 by 450 as the minimum and preferred sizes above.
		setSize(570, 450);
	}
	private JButton getSetCallWaitingIndicationButton() {
		if(setCallWaitingIndicationButton == null) {
			setCallWaitingIndicationButton = new JButton();
			setCallWaitingIndicationButton.setText("setCallWaitingIndication");
		}
		return setCallWaitingIndicationButton;
	}
	
	private JButton getGetCallWaitingIndicationButton() {
		if(getCallWaitingIndicationButton == null) {
			getCallWaitingIndicationButton = new JButton();
			getCallWaitingIndicationButton.setText("getCallWaitingIndication");
		}
		return getCallWaitingIndicationButton;
	}
	
	private JCheckBox getCallWaitingIndicationCheckBox() {
		if(callWaitingIndicationCheckBox == null) {
			callWaitingIndicationCheckBox = new JCheckBox();
			// The box starts checked, but that only lasts until initBindings connects it to the
			// callWaitingIndication property.
			callWaitingIndicationCheckBox.setSelected(true);
			callWaitingIndicationCheckBox.setText("callWaitingIndication");
		}
		return callWaitingIndicationCheckBox;
	}
	
	private JLabel getDisplayNumberIdLabel() {
		if(displayNumberIdLabel == null) {
			displayNumberIdLabel = new JLabel();
			displayNumberIdLabel.setText("displayNumberId");
		}
		return displayNumberIdLabel;
	}
	
	private JFormattedTextField getDisplayNumberIdText() {
		if(displayNumberIdText == null) {
			displayNumberIdText = new JFormattedTextField();
			// Read-only, so the field shows whatever the bound displayNumber property holds and
			// the user cannot type into it.
			displayNumberIdText.setEditable(false);
		}
		return displayNumberIdText;
	}
	
	private JButton getGetDisplayNumberIdButton() {
		if(getDisplayNumberIdButton == null) {
			getDisplayNumberIdButton = new JButton();
			getDisplayNumberIdButton.setText("getDisplayNumberId");
		}
		return getDisplayNumberIdButton;
	}
	
	private JButton getSetDisplayNumberIdButton() {
		if(setDisplayNumberIdButton == null) {
			setDisplayNumberIdButton = new JButton();
			setDisplayNumberIdButton.setText("setDisplayNumberId");
		}
		return setDisplayNumberIdButton;
	}
	
	private JButton getRegisterWinSoftPhoneButton() {
		if(registerWinSoftPhoneButton == null) {
			registerWinSoftPhoneButton = new JButton();
			registerWinSoftPhoneButton.setText("registerWinSoftPhone");
		}
		return registerWinSoftPhoneButton;
	}
	
	private JButton getRegisterMacSoftPhoneButton() {
		if(registerMacSoftPhoneButton == null) {
			registerMacSoftPhoneButton = new JButton();
			registerMacSoftPhoneButton.setText("registerMacSoftPhone");
		}
		return registerMacSoftPhoneButton;
	}
	
	private JButton getIsMacSoftPhoneInUseButton() {
		if(isMacSoftPhoneInUseButton == null) {
			isMacSoftPhoneInUseButton = new JButton();
			isMacSoftPhoneInUseButton.setText("isMacSoftPhoneInUse");
		}
		return isMacSoftPhoneInUseButton;
	}
	
	private JButton getIsWinSoftPhoneInUseButton() {
		if(isWinSoftPhoneInUseButton == null) {
			isWinSoftPhoneInUseButton = new JButton();
			isWinSoftPhoneInUseButton.setText("isWinSoftPhoneInUse");
		}
		return isWinSoftPhoneInUseButton;
	}
	
	private JScrollPane getAvailableDisplayNumbersScrollPane() {
		if(availableDisplayNumbersScrollPane == null) {
			availableDisplayNumbersScrollPane = new JScrollPane();
			// The list is wrapped in a scroll pane so long results can scroll inside the pane's
			// fixed height.
			availableDisplayNumbersScrollPane.setViewportView(getAvailableDisplayNumbersList());
		}
		return availableDisplayNumbersScrollPane;
	}
	
	private JList getAvailableDisplayNumbersList() {
		if(availableDisplayNumbersList == null) {
			// No model is set here. The SelectionInList binding in initBindings supplies the
			// list's contents and selection.
			availableDisplayNumbersList = new JList();
		}
		return availableDisplayNumbersList;
	}
	
	private JButton getGetAvailableDisplayNumbersButton() {
		if(getAvailableDisplayNumbersButton == null) {
			getAvailableDisplayNumbersButton = new JButton();
			getAvailableDisplayNumbersButton.setText("getAvailableDisplayNumbers");
		}
		return getAvailableDisplayNumbersButton;
	}
	
	private JLabel getPrimaryPhoneLabel() {
		if(primaryPhoneLabel == null) {
			primaryPhoneLabel = new JLabel();
			primaryPhoneLabel.setText("primaryPhoneId");
		}
		return primaryPhoneLabel;
	}
	
	private JTextField getPrimaryPhoneText() {
		if(primaryPhoneText == null) {
			primaryPhoneText = new JTextField();
			// Read-only, so the field only reflects the bound primaryPhoneId property.
			primaryPhoneText.setEditable(false);
		}
		return primaryPhoneText;
	}
	
	private JButton getGetPrimaryPhoneIdButton() {
		if(getPrimaryPhoneIdButton == null) {
			getPrimaryPhoneIdButton = new JButton();
			getPrimaryPhoneIdButton.setText("getPrimaryPhoneId");
		}
		return getPrimaryPhoneIdButton;
	}
	
	private JButton getSetPrimaryPhoneIdButton() {
		if(setPrimaryPhoneIdButton == null) {
			setPrimaryPhoneIdButton = new JButton();
			setPrimaryPhoneIdButton.setText("setPrimaryPhoneId");
		}
		return setPrimaryPhoneIdButton;
	}
	
	private JButton getPhoneIdsButton() {
		if(getPhoneIdsButton == null) {
			getPhoneIdsButton = new JButton();
			getPhoneIdsButton.setText("getPhoneIds");
		}
		return getPhoneIdsButton;
	}
	
	private JScrollPane getPhoneIdsScrollPane() {
		if(phoneIdsScrollPane == null) {
			phoneIdsScrollPane = new JScrollPane();
			phoneIdsScrollPane.setPreferredSize(new java.awt.Dimension(25, 25));
			phoneIdsScrollPane.setOpaque(true);
			// Placing the list in the viewport lets long lists of phone ids scroll inside the
			// pane.
			phoneIdsScrollPane.setViewportView(getPhoneIdsList());
		}
		return phoneIdsScrollPane;
	}
	
	private JList getPhoneIdsList() {
		if(phoneIdsList == null) {
			phoneIdsList = new JList();
			// With single selection, the selectedPhoneId property bound in initBindings holds one
			// value at a time rather than a set.
			phoneIdsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			DefaultListModel listModel = new DefaultListModel();
			// This empty model only fills the list until initBindings binds the list to a
			// SelectionInList, which supplies the model from then on.
			phoneIdsList.setModel(listModel);
		}
		return phoneIdsList;
	}
	
	/**
	 * Sets the view model thereby creating all bindings between model and view
	 * components.
	 * 
	 * @param viewModel
	 */
	public void setViewModel(PhoneViewModel viewModel) {
		initBindings(viewModel);

	}

	/**
	 * The viewModel parameter is final because the two anonymous mouse listeners below capture it.
	 */
	private void initBindings(final PhoneViewModel viewModel) {
		// Each button gets the listener returned by the matching view model getter, so a click
		// runs view model code on the event dispatch thread.
		getPhoneIdsButton.addActionListener(viewModel.getGetPhoneIdsActionListener());
		getPrimaryPhoneIdButton.addActionListener(viewModel.getGetPrimaryPhoneIdActionListener());
		setPrimaryPhoneIdButton.addActionListener(viewModel.getSetPrimaryPhoneIdPhoneIdActionListener());
		getCallWaitingIndicationButton.addActionListener(viewModel.getGetCallWaitingIndicationActionListener());
		setCallWaitingIndicationButton.addActionListener(viewModel.getSetCallWaitingIndicationActionListener());
		getAvailableDisplayNumbersButton.addActionListener(viewModel
				.getGetGetAvailableDisplayNumbersActionListener());
		getDisplayNumberIdButton.addActionListener(viewModel.getGetDisplayNumberIdActionListener());
		setDisplayNumberIdButton.addActionListener(viewModel.getSetDisplayNumberIdActionListener());
		registerWinSoftPhoneButton.addActionListener(viewModel.getRegisterWinSoftPhoneActionListener());
		registerMacSoftPhoneButton.addActionListener(viewModel.getRegisterMacSoftPhoneActionListener());
		isWinSoftPhoneInUseButton.addActionListener(viewModel.getIsWinSoftPhoneInUse());
		isMacSoftPhoneInUseButton.addActionListener(viewModel.getIsWacSoftPhoneInUse());

		// Passing true makes the adapter observe the bean, so property changes fired by the view
		// model reach the bound components; bindings only update the view if the view model fires
		// them.
		BeanAdapter<PhoneViewModel> beanAdapter = new BeanAdapter<>(viewModel, true);
		// Each getValueModel name must match a bean property of PhoneViewModel, which the adapter
		// reads and writes by that name.
		Bindings.bind(primaryPhoneText, beanAdapter.getValueModel("primaryPhoneId"));
		Bindings.bind(displayNumberIdText, beanAdapter.getValueModel("displayNumber"));
		// Toggling the check box writes the new boolean back into callWaitingIndication through
		// the adapter.
		Bindings.bind(callWaitingIndicationCheckBox, beanAdapter.getValueModel("callWaitingIndication"));

		// The first value model supplies the list contents from phoneIds. The second one receives
		// the chosen element: selecting a row stores that id in selectedPhoneId, and setting that
		// property moves the selection.
		Bindings.bind(phoneIdsList, new SelectionInList(beanAdapter.getValueModel("phoneIds"),
				beanAdapter.getValueModel("selectedPhoneId")));
		// Same pattern as the phone id list: displayNumbers fills the list and
		// selectedDisplayNumber follows the chosen row.
		Bindings.bind(availableDisplayNumbersList, new SelectionInList(beanAdapter
				.getValueModel("displayNumbers"), beanAdapter.getValueModel("selectedDisplayNumber")));

		phoneIdsList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only an exact click count of 2 counts. In a double-click, the first click has
				// already set selectedPhoneId through the binding, so the transfer listener sees
				// the clicked row. A third rapid click reports count 3 and is ignored.
				if (e.getClickCount() == 2) {
					// The event source is this MouseAdapter, not the list, and the action command
					// is null, so the listener has to rely on view model state rather than the
					// event.
					viewModel.getTransferSelectedPhoneIdActionListener().actionPerformed(
							new ActionEvent(this, eventId++, null));
				}
			}
		});
		
		availableDisplayNumbersList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Same double-click rule as the phone id list. By the time the transfer listener
				// runs, the first click has already stored the row in selectedDisplayNumber.
				if (e.getClickCount() == 2) {
					// Shares the eventId counter with the phone id handler, so ids keep rising
					// across both lists.
					viewModel.getTransferSelectedDisplayNumberActionListener().actionPerformed(
							new ActionEvent(this, eventId++, null));
				}
			}
		});
	}

}
