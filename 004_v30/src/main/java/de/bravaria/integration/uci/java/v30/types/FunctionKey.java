/*
 * Serializable RPC value object for a function key: an id and name, a FunctionKeyState and
 * FunctionKeyType, a chat id, a nested UserState, an image hash, a position and a group of contact
 * strings. Every field is annotated as an RPC value and has an unchecked getter and setter, so
 * every object field accepts null and position accepts any int.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyState;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType;

import java.io.Serializable;

@RpcValueObject
public class FunctionKey implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String id;

	@RpcValue
	private String name;

	@RpcValue
	private FunctionKeyState state;

	@RpcValue
	private FunctionKeyType type;

	@RpcValue
	private String chatId;

	/**
	 * The setter stores the reference it is given, so the caller and this key share one UserState
	 * instance and later changes to it show up here.
	 */
	@RpcValue
	private UserState userState;

	@RpcValue
	private String imageHash;

	/**
	 * Primitive, so a key whose position was never set carries 0 rather than null, and a reader
	 * cannot tell an unset position from position 0.
	 */
	@RpcValue
	private int position;

	@RpcValue
	private String email;

	/**
	 * The phone, mobile, home, internal and fax strings are independent; nothing here links
	 * phoneNumber2 to phoneNumber or requires one before the other.
	 */
	@RpcValue
	private String phoneNumber;

	@RpcValue
	private String phoneNumber2;

	@RpcValue
	private String mobilePhoneNumber;

	@RpcValue
	private String homePhoneNumber;

	@RpcValue
	private String internalPhoneNumber;

	@RpcValue
	private String fax;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public FunctionKeyState getState() {
		return state;
	}

	public void setState(FunctionKeyState state) {
		this.state = state;
	}

	public FunctionKeyType getType() {
		return type;
	}

	public void setType(FunctionKeyType type) {
		this.type = type;
	}

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public UserState getUserState() {
		return userState;
	}

	public void setUserState(UserState userState) {
		this.userState = userState;
	}

	public String getImageHash() {
		return imageHash;
	}

	public void setImageHash(String imageHash) {
		this.imageHash = imageHash;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneNumber2() {
		return phoneNumber2;
	}

	public void setPhoneNumber2(String phoneNumber2) {
		this.phoneNumber2 = phoneNumber2;
	}

	public String getMobilePhoneNumber() {
		return mobilePhoneNumber;
	}

	public void setMobilePhoneNumber(String mobilePhoneNumber) {
		this.mobilePhoneNumber = mobilePhoneNumber;
	}

	public String getHomePhoneNumber() {
		return homePhoneNumber;
	}

	public void setHomePhoneNumber(String homePhoneNumber) {
		this.homePhoneNumber = homePhoneNumber;
	}

	public String getInternalPhoneNumber() {
		return internalPhoneNumber;
	}

	public void setInternalPhoneNumber(String internalPhoneNumber) {
		this.internalPhoneNumber = internalPhoneNumber;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}
}
