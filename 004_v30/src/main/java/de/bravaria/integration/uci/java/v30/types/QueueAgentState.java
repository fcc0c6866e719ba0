/*
 * Holds one queue agent's status as a mutable Serializable bean: two int account ids, a name,
 * three boolean flags, a ChatPresence with its message String, an avatar hash, and a telephony
 * state String. Every field is an @RpcValue with a plain get/set pair and no logic. Until set, the
 * booleans are false, the ints 0 and the references null.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.ChatPresence;

import java.io.Serializable;

@RpcValueObject
public class QueueAgentState implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private int accountId;

	@RpcValue
	private String name;

	/**
	 * The accessors are named getQAccountId and setQAccountId. JavaBeans decapitalisation leaves a
	 * name unchanged when its first two letters are upper case, so the derived property is
	 * QAccountId while the field is qAccountId.
	 */
	@RpcValue
	private int qAccountId;

	@RpcValue
	private boolean loggedIn;

	@RpcValue
	private boolean doNotDisturbSetting;

	@RpcValue
	private boolean redirectAlwaysActive;

	@RpcValue
	private ChatPresence chatPresence;

	@RpcValue
	private String chatPresenceMessage;

	@RpcValue
	private String avatarHash;

	/**
	 * telephonyState is a free String rather than an enum, so any value passes through the setter
	 * unchecked.
	 */
	@RpcValue
	private String telephonyState;

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getQAccountId() {
		return qAccountId;
	}

	public void setQAccountId(int qAccountId) {
		this.qAccountId = qAccountId;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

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
