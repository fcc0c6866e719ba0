/*
 * Serializable RPC value object for a call tracked with a CcbsCallState. It holds an id, a
 * timestamp, called and caller numbers and names, a group id, lists of peer and channel names, a
 * caller flag and a long duration. It holds data only: every @RpcValue field has a plain getter
 * and setter.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.CcbsCallState;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@RpcValueObject
public class CcbsCall implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String id;

	/**
	 * Named ccbsCallState rather than state, so a bean-style lookup must use the property name
	 * ccbsCallState to reach getCcbsCallState.
	 */
	@RpcValue
	private CcbsCallState ccbsCallState;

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

	@RpcValue
	private String groupId;

	/**
	 * Both lists are null until set, and the getters return the stored lists, so a caller's
	 * changes act on this object.
	 */
	@RpcValue
	private List<String> peerNames;

	@RpcValue
	private List<String> channelNames;

	/**
	 * Starts as false; its getter is isCaller, the bean form for a boolean property.
	 */
	@RpcValue
	private boolean caller;

	/**
	 * A long that starts at 0, with no unit or sign check in this class.
	 */
	@RpcValue
	private long duration;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public CcbsCallState getCcbsCallState() {
		return ccbsCallState;
	}

	public void setCcbsCallState(CcbsCallState ccbsCallState) {
		this.ccbsCallState = ccbsCallState;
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

	public List<String> getPeerNames() {
		return peerNames;
	}

	public void setPeerNames(List<String> peerNames) {
		this.peerNames = peerNames;
	}

	public List<String> getChannelNames() {
		return channelNames;
	}

	public void setChannelNames(List<String> channelNames) {
		this.channelNames = channelNames;
	}

	public boolean isCaller() {
		return caller;
	}

	public void setCaller(boolean caller) {
		this.caller = caller;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
