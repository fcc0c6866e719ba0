/*
 * Displays and edits a user's state in a Swing panel: chat presence, presence message, telephony
 * state, avatar hash and icon, user name, and the do-not-disturb and redirect flags. Buttons next
 * to these values trigger actions supplied by the view model. The constructor builds every
 * component through lazy getters and places each one with fixed layout constraints. setViewModel
 * must come afterwards, because it reads the component fields directly. It wires each button to
 * one of the view model's action listeners and binds fields and combos to view-model properties
 * through a JGoodies bean adapter. Property changes then reach the components, and user edits
 * reach the properties.
 */
package de.bravaria.examples.uci30.swing.view;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.binding.list.SelectionInList;

import de.bravaria.examples.uci30.swing.viewmodel.UserStateViewModel;

import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatter;

import org.dyno.visual.swing.layouts.Constraints;
import org.dyno.visual.swing.layouts.GroupLayout;
import org.dyno.visual.swing.layouts.Leading;

public class UserStatePanel
	extends JPanel
{

	/**
	 * JPanel is serializable, so the class pins its own version id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each component field stays null until its getter creates it; initBindings dereferences these
	 * fields directly.
	 */
	private JButton getUserStateButton;
	private JFormattedTextField currentChatPresenceMessageText;
	private JLabel currentUserStateLabel;
	private JLabel chatPresenceMessageLabel;
	private JLabel telephonyStateLabel;
	private JLabel avatarHashLabel;
	private JLabel userNameLabel;
	private JComboBox chatPresenceCombo;
	private JComboBox telephonyStateCombo;
	private JTextField avatarHashText;
	private JTextField userNameText;
	private JCheckBox doNotDisturbSettingCheckBox;
	private JCheckBox redirectAlwaysActiveCheckBox;
	private JButton setDoNotDisturbSettingButton;
	private JButton userNameButton;
	private JButton setChatPresenceMessageButton;
	private JLabel	avatarLabel;
	private JButton	getAvatarImageButton;
	private JButton	setAvatarImageButton;
	private static final String PREFERRED_LOOK_AND_FEEL = "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel";
	
	/**
	 * Constructor.
	 */
	public UserStatePanel()
	{
		super();
		// Running initComponents here sets every component field before any caller can reach
		// setViewModel.
		initComponents();
	}

	
	/*
	 * Creates the components and sets their layout constraints.
	 */
	private void initComponents()
	{
		// Minimum and preferred size are both 570 by 450, so parents are asked for the full area
		// the fixed positions below need. setSize at the end gives the same size when no parent
		// lays the panel out.
		setMinimumSize(new Dimension(570,450));
		setPreferredSize(new Dimension(570,450));
		
		// Each add passes a horizontal and then a vertical constraint. The first number of each
		// Leading is the offset from the leading edge, so labels line up at 6 and value fields at
		// 163, with rows at 6, 34, 61, 89, 119 and so on.
		setLayout(new GroupLayout());
		add(getChatPresenceCombo(), new Constraints(new Leading(163, 183, 10, 10), new Leading(6, 6, 6)));
		add(getCurrentUserStateLabel(), new Constraints(new Leading(6, 6, 6), new Leading(11, 6, 6)));
		add(getUserStateLabel(), new Constraints(new Leading(163, 403, 6, 6), new Leading(34, 26, 6, 6)));
		add(getChatPresenceMessageLabel(), new Constraints(new Leading(6, 6, 6), new Leading(39, 6, 6)));
		add(getTelephonyStateCombo(), new Constraints(new Leading(163, 182, 6, 6), new Leading(61, 6, 6)));
		add(getTelephonyStateLabel(), new Constraints(new Leading(6, 6, 6), new Leading(67, 6, 6)));
		add(getAvatarHashText(), new Constraints(new Leading(163, 402, 6, 6), new Leading(89, 6, 6)));
		add(getAvatarHashLabel(), new Constraints(new Leading(6, 6, 6), new Leading(95, 6, 6)));
		add(getUserNameLabel(), new Constraints(new Leading(6, 6, 6), new Leading(119, 6, 6)));
		add(getUserNameText(), new Constraints(new Leading(163, 245, 6, 6), new Leading(119, 6, 6)));
		add(getUserNameButton(), new Constraints(new Leading(414, 150, 6, 6), new Leading(119, 6, 6)));
		add(getDoNotDisturbSettingCheckBox(), new Constraints(new Leading(163, 6, 6), new Leading(149, 6, 6)));
		add(getRedirectAlwaysActiveCheckBox(), new Constraints(new Leading(163, 6, 6), new Leading(171, 6, 6)));
		// The getUserState button spans the row at 199, above the two setter buttons at 280 and
		// the avatar row at 360.
		add(getGetUserStateButton(), new Constraints(new Leading(6, 559, 6, 6), new Leading(199, 74, 6, 6)));
		add(getSetDoNotDisturbSettingButton(), new Constraints(new Leading(6, 278, 10, 10), new Leading(280, 67, 10, 10)));
		add(getSetChatPresenceMessageButton(), new Constraints(new Leading(290, 276, 6, 6), new Leading(280, 66, 6, 6)));
		add(getAvatarLabel(), new Constraints(new Leading(12, 72, 6, 6), new Leading(360, 71, 6, 6)));
		add(getGetAvatarImageButton(), new Constraints(new Leading(90, 194, 6, 6), new Leading(360, 72, 6, 6)));
		add(getSetAvatarImageButton(), new Constraints(new Leading(290, 276, 6, 6), new Leading(360, 70, 6, 6)));
		setSize(570, 450);
	}
	
	
	private JButton	getUserNameButton()
	{
		// The first call creates and configures the button; later calls return the same instance.
		// The other getters follow the same pattern, and initComponents calls each of them once.
		if(userNameButton == null)
		{
			userNameButton = new JButton();
			userNameButton.setText("getUserName");
		}
		return	userNameButton;
	}


	private JButton	getSetAvatarImageButton()
	{
		if(setAvatarImageButton == null)
		{
			setAvatarImageButton = new JButton();
			setAvatarImageButton.setText("setAvatarImage");
		}
		return	setAvatarImageButton;
	}


	private JButton	getGetAvatarImageButton()
	{
		if(getAvatarImageButton == null)
		{
			getAvatarImageButton = new JButton();
			getAvatarImageButton.setText("getAvatarImage");
		}
		return	getAvatarImageButton;
	}


	private JLabel getAvatarLabel()
	{
		if(avatarLabel == null)
		{
			avatarLabel = new JLabel();
			// Centering keeps a smaller icon in the middle, and fixing the minimum, preferred and
			// maximum size at 64 keeps the label square whatever icon it shows.
			avatarLabel.setHorizontalAlignment(SwingConstants.CENTER);
			avatarLabel.setMinimumSize(new Dimension(64,64));
			avatarLabel.setPreferredSize(new Dimension(64,64));
			avatarLabel.setMaximumSize(new Dimension(64,64));
			avatarLabel.setIconTextGap(0);
		}
		return	avatarLabel;
	}


	private JLabel getUserNameLabel()
	{
		if(userNameLabel == null)
		{
			userNameLabel = new JLabel("UserName: ");
		}
		return	userNameLabel;
	}


	private JButton	getSetChatPresenceMessageButton()
	{
		if(setChatPresenceMessageButton == null)
		{
			setChatPresenceMessageButton = new JButton();
			setChatPresenceMessageButton.setText("setChatPresenceMessage");
		}
		return	setChatPresenceMessageButton;
	}


	private JButton	getSetDoNotDisturbSettingButton()
	{
		if(setDoNotDisturbSettingButton == null)
		{
			setDoNotDisturbSettingButton = new JButton();
			setDoNotDisturbSettingButton.setText("setDoNotDisturbSetting");
		}
		return	setDoNotDisturbSettingButton;
	}


	private JCheckBox getRedirectAlwaysActiveCheckBox()
	{
		if(redirectAlwaysActiveCheckBox == null)
		{
			redirectAlwaysActiveCheckBox = new JCheckBox();
			redirectAlwaysActiveCheckBox.setText("redirectAlwaysActive");
			// Disabled, so it only displays the value; the binding still updates its checked state
			// from the view model.
			redirectAlwaysActiveCheckBox.setEnabled(false);
		}
		return	redirectAlwaysActiveCheckBox;
	}


	private JCheckBox getDoNotDisturbSettingCheckBox()
	{
		if(doNotDisturbSettingCheckBox == null)
		{
			doNotDisturbSettingCheckBox = new JCheckBox();
			doNotDisturbSettingCheckBox.setText("doNotDisturbSetting");
		}
		return	doNotDisturbSettingCheckBox;
	}


	private JTextField getAvatarHashText()
	{
		if(avatarHashText == null)
		{
			avatarHashText = new JTextField();
			// Display only; the bound avatarHash property still fills it.
			avatarHashText.setEnabled(false);
		}
		return	avatarHashText;
	}


	private JTextField getUserNameText()
	{
		if(userNameText == null)
		{
			userNameText = new JTextField();
			// Display only, filled from the bound userName property.
			userNameText.setEnabled(false);
		}
		return	userNameText;
	}


	private JComboBox getTelephonyStateCombo()
	{
		if(telephonyStateCombo == null)
		{
			telephonyStateCombo = new JComboBox<>();
			// initBindings replaces this model with one backed by the view model's telephony state
			// values, so these entries show only while no view model is set.
			telephonyStateCombo.setModel(new DefaultComboBoxModel<>(new Object[] 
		        { 
						"item0", "item1", "item2", "item3" })); 
			// A disabled combo still shows the selection the binding writes into it.
			telephonyStateCombo.setEnabled(false);
		}
		return	telephonyStateCombo;
	}


	private JComboBox getChatPresenceCombo()
	{
		if(chatPresenceCombo == null)
		{
			chatPresenceCombo = new JComboBox<>();
			// This model is likewise replaced in initBindings by the chat presence values from the
			// view model.
			chatPresenceCombo.setModel(new DefaultComboBoxModel<>(new Object[] 
		        { 
						"item0", "item1", "item2", "item3" })); 
			chatPresenceCombo.setEnabled(false);
		}
		return	chatPresenceCombo;
	}


	private JLabel getAvatarHashLabel()
	{
		if(avatarHashLabel == null)
		{
			avatarHashLabel = new JLabel();
			avatarHashLabel.setText("avatarHash:");
		}
		return	avatarHashLabel;
	}


	private JLabel getTelephonyStateLabel()
	{
		if(telephonyStateLabel == null)
		{
			telephonyStateLabel = new JLabel();
			telephonyStateLabel.setText("telephonyState:");
		}
		return	telephonyStateLabel;
	}


	private JLabel getChatPresenceMessageLabel()
	{
		if(chatPresenceMessageLabel == null)
		{
			chatPresenceMessageLabel = new JLabel();
			chatPresenceMessageLabel.setText("chatPresenceMessage:");
		}
		return	chatPresenceMessageLabel;
	}


	private JLabel getCurrentUserStateLabel()
	{
		if(currentUserStateLabel == null)
		{
			currentUserStateLabel = new JLabel();
			currentUserStateLabel.setText("chatPresence:");
		}
		return	currentUserStateLabel;
	}

	
	/**
	 * Despite its name, the method returns the chat presence message text field that initBindings
	 * binds to chatPresenceMessage.
	 */
	private JFormattedTextField getUserStateLabel()
	{
		if (currentChatPresenceMessageText == null)
		{
			// commits as typed: a click on setChatPresenceMessage may come before the focus leaves the field
			DefaultFormatter formatter = new DefaultFormatter();
			formatter.setCommitsOnValidEdit(true);
			// Each commit writes the field's value into the bound property.
			currentChatPresenceMessageText = new JFormattedTextField(formatter);
		}
		return currentChatPresenceMessageText;
	}

	
	private JButton getGetUserStateButton()
	{
		if (getUserStateButton == null)
		{
			getUserStateButton = new JButton();
			getUserStateButton.setText("getUserState");
		}
		return getUserStateButton;
	}

	
	/**
	 * Sets the view model.
	 * 
	 * @param userStateViewModel
	 *        the user state view model
	 */
	public void setViewModel(final UserStateViewModel userStateViewModel)
	{
		// Calling this again adds every action listener a second time and creates further
		// bindings, so one click would then run each action twice.
		this.initBindings(userStateViewModel);
	}

	
	/**
	 * A null view model throws a NullPointerException on the first listener lookup, before any
	 * binding is made.
	 */
	private void initBindings(final UserStateViewModel userStateViewModel)
	{
		// Add listeners
		this.getUserStateButton.addActionListener(userStateViewModel
			.getGetUserStateActionListener());
		
		this.setChatPresenceMessageButton.addActionListener(userStateViewModel
				.getSetChatPresenceMessageActionListener());
		
		this.setDoNotDisturbSettingButton.addActionListener(userStateViewModel.
				getSetDoNotDisturbSettingActionListener());
		
		this.getAvatarImageButton.addActionListener(userStateViewModel.
				getGetAvatarImageActionListener());
		
		this.setAvatarImageButton.addActionListener(userStateViewModel.
				getSetAvatarImageActionListener());
		
		this.userNameButton.addActionListener(userStateViewModel.getUserNameActionListener());
		
		// Passing true makes the adapter listen for the view model's property change events, so
		// each value model below follows later changes. Property names are plain strings resolved
		// by reflection, so a mistyped name fails only when this method runs.
		BeanAdapter<UserStateViewModel> userAdapter = new BeanAdapter<>(userStateViewModel, true);
		//Bind components with the view model
		Bindings.bind(this.redirectAlwaysActiveCheckBox,
				userAdapter.getValueModel("redirectAlwaysActive"));
		// This checkbox is enabled, so a click writes doNotDisturbSetting into the view model, and
		// the setDoNotDisturbSetting action can then send that value.
		Bindings.bind(this.doNotDisturbSettingCheckBox,
				userAdapter.getValueModel("doNotDisturbSetting"));
		// Because the formatter commits on every valid edit, chatPresenceMessage always holds the
		// text the field shows.
		Bindings.bind(this.currentChatPresenceMessageText,
				userAdapter.getValueModel("chatPresenceMessage"));
		Bindings.bind(this.avatarHashText,
				userAdapter.getValueModel("avatarHash"));
		
		// SelectionInList pairs the view model's list of options with the chatPresence value
		// model. Choosing an entry writes it to the property, and a property change selects the
		// matching entry.
		SelectionInList list = new SelectionInList(
				userStateViewModel.getChatPresenceValues(), 
				userAdapter.getValueModel("chatPresence"));
		// Binding replaces the model set in getChatPresenceCombo with one driven by the list
		// above.
		Bindings.bind(this.chatPresenceCombo, list);
		
		// connectAndUpdate copies the current avatar into the label's icon at once and then keeps
		// the two in step. The value must be an Icon or null, since it is applied through setIcon.
		PropertyConnector.connectAndUpdate(userAdapter.getValueModel("avatar"), this.avatarLabel, "icon");
		
		// The getter returns the field instance already created during construction, so this binds
		// the same text field.
		Bindings.bind(this.getUserNameText(), userAdapter.getValueModel("userName"));
		SelectionInList telephonyList = new SelectionInList(
				userStateViewModel.getTelephonyStateValues(),
				userAdapter.getValueModel("telephonyState"));
		// Pairs the telephony state values with the telephonyState property in the same way as the
		// chat presence combo.
		Bindings.bind(this.telephonyStateCombo, telephonyList);
		
	}
	
}
