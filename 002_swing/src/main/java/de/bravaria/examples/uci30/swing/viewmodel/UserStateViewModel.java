/*
 * Backs the user state tab: the logged-in user's chat presence, presence message, telephony state,
 * avatar hash, do-not-disturb and redirect flags, the user name and the avatar icon, each a bound
 * property. State arrives either from the get-state action or from the user state event, and both
 * go through updateUserState, which sets the six state properties; the user name and the avatar
 * icon are loaded only by their own actions. The set actions send the value currently held in the
 * matching field, so the view must call the setter first. Choosing a new avatar opens a file
 * dialog through GeneralViewTasks and uploads the file's bytes.
 */
package de.bravaria.examples.uci30.swing.viewmodel;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.messages.events.UciUserStateEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciUserStateRequests;
import de.bravaria.integration.uci.java.v30.types.Image;
import de.bravaria.integration.uci.java.v30.types.UserState;
import de.bravaria.integration.uci.java.v30.values.ChatPresence;
import de.bravaria.integration.uci.v30.client.UciServiceRequests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * View model of the user state tab: the state and name of the logged-in user, and the avatar image.
 */
public class UserStateViewModel implements UciUserStateEvents {

	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public static final String PROPERTY_CHAT_PRESENCE = "chatPresence";
	public static final String PROPERTY_CHAT_PRESENCE_MESSAGE = "chatPresenceMessage";
	public static final String PROPERTY_TELEPHONY_STATE = "telephonyState";
	public static final String PROPERTY_AVATAR_HASH = "avatarHash";
	public static final String PROPERTY_AVATAR = "avatar";
	public static final String PROPERTY_USER_NAME = "userName";
	public static final String PROPERTY_DO_NOT_DISTURB_SETTING = "doNotDisturbSetting";
	public static final String PROPERTY_REDIRECT_ALWAYS_ACTIVE = "redirectAlwaysActive";

	/** The telephony states a user can be in. */
	private static final String[] TELEPHONY_STATES = { "UNAVAILABLE", "AVAILABLE", "RINGING", "ACTIVE" };

	/**
	 * Edge length in pixels of the square icon a fetched avatar is scaled to.
	 */
	private static final int AVATAR_SIZE = 64;

	/**
	 * Supplies the file dialog used when setting a new avatar.
	 */
	private final GeneralViewTasks generalViewTasks;

	private UciUserStateRequests userStateRequests;

	private ChatPresence chatPresence;
	private String chatPresenceMessage = "";
	/**
	 * Kept as a String; getTelephonyStateValues offers the names in TELEPHONY_STATES as choices.
	 */
	private String telephonyState;
	/**
	 * Only the hash is part of the user state; the image itself is fetched separately into avatar.
	 */
	private String avatarHash = "";
	private Icon avatar;
	private String userName = "";
	private boolean doNotDisturbSetting;
	private boolean redirectAlwaysActive;

	private final ActionListener getUserStateActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doGetUserState();
		}
	};

	private final ActionListener setChatPresenceMessageActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doSetChatPresenceMessage();
		}
	};

	private final ActionListener setDoNotDisturbSettingActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doSetDoNotDisturbSetting();
		}
	};

	private final ActionListener getAvatarImageActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doGetAvatarImage();
		}
	};

	private final ActionListener setAvatarImageActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doSetAvatarImage();
		}
	};

	private final ActionListener userNameActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doGetUserName();
		}
	};

	public UserStateViewModel(GeneralViewTasks generalViewTasks) {
		this.generalViewTasks = generalViewTasks;
	}

	public void setUciServiceRequests(UciServiceRequests uciServiceRequests) throws UciException {
		userStateRequests = uciServiceRequests.getRequests(UciUserStateRequests.class);
		// Requests are obtained before subscribing, and every action listener relies on them
		// without a null check, so this must run before any of them fire.
		uciServiceRequests.subscribeEventsAsync(this, UciUserStateEvents.class);
	}

	@Override
	public void userStateChanged(UserState userState) {
		System.out.println("userStateChanged: " + userState.getChatPresence() + ", " + userState.getTelephonyState());
		// Takes the same path as the get-state action, so an event and a fetch update the view the
		// same way.
		updateUserState(userState);
	}

	/**
	 * Decodes the image and scales it to a square icon.
	 * 
	 * @return the icon, or <code>null</code> if there is no image or it cannot be decoded
	 */
	public static Icon scaleImageToIcon(Image image, int size) {
		// A missing image, or one without data, yields no icon instead of an exception.
		if (image == null || image.getData() == null) {
			return null;
		}
		try {
			BufferedImage bufferedImage = ImageIO.read(new ByteArrayInputStream(image.getData()));
			// ImageIO.read returns null when no installed reader recognises the bytes.
			if (bufferedImage == null) {
				return null;
			}
			// Both sides are set to size, so a non-square image is stretched, e.g. a 128 by 64
			// image becomes 64 by 64 and loses its aspect ratio.
			return new ImageIcon(bufferedImage.getScaledInstance(size, size, java.awt.Image.SCALE_SMOOTH));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private void updateUserState(UserState userState) {
		// Each setter fires its own event, so listeners get one event per changed field; unchanged
		// values are skipped by PropertyChangeSupport, except that null replaced by null still
		// fires.
		setChatPresence(userState.getChatPresence());
		setChatPresenceMessage(userState.getChatPresenceMessage());
		setTelephonyState(userState.getTelephonyState());
		setAvatarHash(userState.getAvatarHash());
		setDoNotDisturbSetting(userState.isDoNotDisturbSetting());
		setRedirectAlwaysActive(userState.isRedirectAlwaysActive());
	}

	private void doGetUserState() {
		try {
			updateUserState(userStateRequests.getUserState());
		} catch (UciException e) {
			e.printStackTrace();
		}
	}

	private void doGetUserName() {
		try {
			setUserName(userStateRequests.getUserName());
		} catch (UciException e) {
			e.printStackTrace();
		}
	}

	private void doSetChatPresenceMessage() {
		try {
			// Sends the message last stored through setChatPresenceMessage, not one read from the
			// view.
			userStateRequests.setChatPresenceMessage(chatPresenceMessage);
		} catch (UciException e) {
			e.printStackTrace();
		}
	}

	private void doSetDoNotDisturbSetting() {
		try {
			userStateRequests.setDoNotDisturbSetting(doNotDisturbSetting);
		} catch (UciException e) {
			e.printStackTrace();
		}
	}

	private void doGetAvatarImage() {
		try {
			// A null icon from scaleImageToIcon clears the displayed avatar.
			setAvatar(scaleImageToIcon(userStateRequests.getAvatarImage(), AVATAR_SIZE));
		} catch (UciException e) {
			e.printStackTrace();
		}
	}

	private void doSetAvatarImage() {
		// Nothing is read or sent when selectFile returns null.
		File file = generalViewTasks.selectFile(new FileNameExtensionFilter("Images", "png", "jpg", "jpeg", "gif"));
		if (file != null) {
			try {
				Image image = new Image();
				// The whole file is read into memory and sent as is, without scaling; this action
				// does not change the avatar field.
				image.setData(Files.readAllBytes(file.toPath()));
				// guessContentTypeFromName works from the file name's extension only and returns
				// null for extensions it does not know.
				image.setMimeType(URLConnection.guessContentTypeFromName(file.getName()));
				userStateRequests.setAvatarImage(image);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (UciException e) {
				e.printStackTrace();
			}
		}
	}

	public ActionListener getGetUserStateActionListener() {
		return getUserStateActionListener;
	}

	public ActionListener getSetChatPresenceMessageActionListener() {
		return setChatPresenceMessageActionListener;
	}

	public ActionListener getSetDoNotDisturbSettingActionListener() {
		return setDoNotDisturbSettingActionListener;
	}

	public ActionListener getGetAvatarImageActionListener() {
		return getAvatarImageActionListener;
	}

	public ActionListener getSetAvatarImageActionListener() {
		return setAvatarImageActionListener;
	}

	public ActionListener getUserNameActionListener() {
		return userNameActionListener;
	}

	public ChatPresence[] getChatPresenceValues() {
		return ChatPresence.values();
	}

	public String[] getTelephonyStateValues() {
		// Returns the shared static array itself, so a caller that changes an element changes it
		// for every instance.
		return TELEPHONY_STATES;
	}

	public ChatPresence getChatPresence() {
		return chatPresence;
	}

	public void setChatPresence(ChatPresence chatPresence) {
		ChatPresence old = this.chatPresence;
		this.chatPresence = chatPresence;
		// ChatPresence is an enum, so setting the current value fires no event; replacing null
		// with null still fires.
		changeSupport.firePropertyChange(PROPERTY_CHAT_PRESENCE, old, chatPresence);
	}

	public String getChatPresenceMessage() {
		return chatPresenceMessage;
	}

	public void setChatPresenceMessage(String chatPresenceMessage) {
		String old = this.chatPresenceMessage;
		this.chatPresenceMessage = chatPresenceMessage;
		changeSupport.firePropertyChange(PROPERTY_CHAT_PRESENCE_MESSAGE, old, chatPresenceMessage);
	}

	public String getTelephonyState() {
		return telephonyState;
	}

	public void setTelephonyState(String telephonyState) {
		String old = this.telephonyState;
		this.telephonyState = telephonyState;
		changeSupport.firePropertyChange(PROPERTY_TELEPHONY_STATE, old, telephonyState);
	}

	public String getAvatarHash() {
		return avatarHash;
	}

	public void setAvatarHash(String avatarHash) {
		String old = this.avatarHash;
		this.avatarHash = avatarHash;
		changeSupport.firePropertyChange(PROPERTY_AVATAR_HASH, old, avatarHash);
	}

	public Icon getAvatar() {
		return avatar;
	}

	public void setAvatar(Icon avatar) {
		Icon old = this.avatar;
		this.avatar = avatar;
		// ImageIcon keeps Object's identity equality, so a newly scaled icon of the same image
		// still fires a change.
		changeSupport.firePropertyChange(PROPERTY_AVATAR, old, avatar);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		String old = this.userName;
		this.userName = userName;
		changeSupport.firePropertyChange(PROPERTY_USER_NAME, old, userName);
	}

	public boolean isDoNotDisturbSetting() {
		return doNotDisturbSetting;
	}

	public void setDoNotDisturbSetting(boolean doNotDisturbSetting) {
		boolean old = this.doNotDisturbSetting;
		this.doNotDisturbSetting = doNotDisturbSetting;
		changeSupport.firePropertyChange(PROPERTY_DO_NOT_DISTURB_SETTING, old, doNotDisturbSetting);
	}

	public boolean isRedirectAlwaysActive() {
		return redirectAlwaysActive;
	}

	public void setRedirectAlwaysActive(boolean redirectAlwaysActive) {
		boolean old = this.redirectAlwaysActive;
		this.redirectAlwaysActive = redirectAlwaysActive;
		changeSupport.firePropertyChange(PROPERTY_REDIRECT_ALWAYS_ACTIVE, old, redirectAlwaysActive);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}
}
