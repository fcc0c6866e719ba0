/*
 * Holds the chat presence, redirect, do-not-disturb, avatar and telephony state of one user as a
 * serializable value object. Every field is marked @RpcValue and is accessed by a plain getter and
 * setter with no checks.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.ChatPresence;

import java.io.Serializable;

@RpcValueObject
public class UserState implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private boolean doNotDisturbSetting;

	@RpcValue
	private boolean redirectAlwaysActive;

	/**
	 * Null until set; nothing in this class fills in a default presence.
	 */
	@RpcValue
	private ChatPresence chatPresence;

	@RpcValue
	private String chatPresenceMessage;

	@RpcValue
	private String avatarHash;

	/**
	 * Kept as a free-form String rather than an enum, so this class does not check its values.
	 */
	@RpcValue
	private String telephonyState;

	public boolean isDoNotDisturbSetting() {
		return doNotDisturbSetting;
	}

	public void setDoNotDisturbSetting(boolean doNotDisturbSetting) {
		this.doNotDisturbSetting = doNotDisturbSetting;
	}

	public boolean isRedirectAlwaysActive() {
		return redirectAlwaysActive;
	}

	public void setRedirectAlwaysActive(boolean redirectAlwaysActive) {
		this.redirectAlwaysActive = redirectAlwaysActive;
	}

	public ChatPresence getChatPresence() {
		return chatPresence;
	}

	public void setChatPresence(ChatPresence chatPresence) {
		this.chatPresence = chatPresence;
	}

	public String getChatPresenceMessage() {
		return chatPresenceMessage;
	}

	public void setChatPresenceMessage(String chatPresenceMessage) {
		this.chatPresenceMessage = chatPresenceMessage;
	}

	public String getAvatarHash() {
		return avatarHash;
	}

	public void setAvatarHash(String avatarHash) {
		this.avatarHash = avatarHash;
	}

	public String getTelephonyState() {
		return telephonyState;
	}

	public void setTelephonyState(String telephonyState) {
		this.telephonyState = telephonyState;
	}
}
