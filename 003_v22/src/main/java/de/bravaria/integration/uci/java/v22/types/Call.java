/*
 * Serializable RPC value object for a call, holding its id, CallState, timestamp, called and
 * caller numbers and names, and a group id. It has no logic: each field marked @RpcValue is paired
 * with a plain getter and setter, and every field stays null until set.
 */
package de.bravaria.integration.uci.java.v22.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v22.values.CallState;

import java.io.Serializable;
import java.util.Date;

@RpcValueObject
public class Call implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String id;

	@RpcValue
	private CallState state;

	/**
	 * The getter returns this same Date instance rather than a copy, so a caller that mutates it
	 * changes the call's stored timestamp.
	 */
	@RpcValue
	private Date timestamp;

	@RpcValue
	private String calledNumber;

	@RpcValue
	private String calledName;

	@RpcValue
	private String callerNumber;

	@RpcValue
	private String callerName;

	/**
	 * Plain string with no check, so the setter accepts both empty and null.
	 */
	@RpcValue
	private String groupId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public CallState getState() {
		return state;
	}

	public void setState(CallState state) {
		this.state = state;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public String getCalledNumber() {
		return calledNumber;
	}

	public void setCalledNumber(String calledNumber) {
		this.calledNumber = calledNumber;
	}

	public String getCalledName() {
		return calledName;
	}

	public void setCalledName(String calledName) {
		this.calledName = calledName;
	}

	public String getCallerNumber() {
		return callerNumber;
	}

	public void setCallerNumber(String callerNumber) {
		this.callerNumber = callerNumber;
	}

	public String getCallerName() {
		return callerName;
	}

	public void setCallerName(String callerName) {
		this.callerName = callerName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
