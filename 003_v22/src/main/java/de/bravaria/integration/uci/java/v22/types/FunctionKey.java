/*
 * Serializable RPC value object describing a function key by id, name, FunctionKeyState,
 * FunctionKeyType, a UserState, an image hash and an integer position. Each @RpcValue field has a
 * plain getter and setter with no validation.
 */
package de.bravaria.integration.uci.java.v22.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v22.values.FunctionKeyState;
import de.bravaria.integration.uci.java.v22.values.FunctionKeyType;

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

	/**
	 * Holds the UserState object by reference; the getter and setter neither copy it nor check it
	 * for null.
	 */
	@RpcValue
	private UserState userState;

	@RpcValue
	private String imageHash;

	/**
	 * Primitive int, so it is 0 on a new instance and can't express "unset".
	 */
	@RpcValue
	private int position;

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
}
