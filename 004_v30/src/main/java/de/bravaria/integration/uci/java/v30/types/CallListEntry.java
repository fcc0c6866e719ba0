/*
 * Serializable RPC value object for one call list entry. It holds an id, called and caller
 * numbers, a description, a start time, an integer duration, a CallListEntryDirection and a
 * CallListEntryResult, a voicemail id and a group id. Each @RpcValue field has a plain getter and
 * setter that store the value as given.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult;

import java.io.Serializable;
import java.util.Date;

@RpcValueObject
public class CallListEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String id;

	@RpcValue
	private String calledNumber;

	@RpcValue
	private String callerNumber;

	@RpcValue
	private String callDescription;

	/**
	 * The getter returns the stored Date itself, so mutating it changes this entry's start time.
	 */
	@RpcValue
	private Date startTime;

	/**
	 * An int that starts at 0. The class fixes no unit and accepts any value, including negatives.
	 */
	@RpcValue
	private int duration;

	@RpcValue
	private CallListEntryDirection direction;

	@RpcValue
	private CallListEntryResult result;

	/**
	 * Null until set. A null or empty string here is stored as given, with no check against any
	 * voicemail list.
	 */
	@RpcValue
	private String voicemailId;

	@RpcValue
	private String groupId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCalledNumber() {
		return calledNumber;
	}

	public void setCalledNumber(String calledNumber) {
		this.calledNumber = calledNumber;
	}

	public String getCallerNumber() {
		return callerNumber;
	}

	public void setCallerNumber(String callerNumber) {
		this.callerNumber = callerNumber;
	}

	public String getCallDescription() {
		return callDescription;
	}

	public void setCallDescription(String callDescription) {
		this.callDescription = callDescription;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public CallListEntryDirection getDirection() {
		return direction;
	}

	public void setDirection(CallListEntryDirection direction) {
		this.direction = direction;
	}

	public CallListEntryResult getResult() {
		return result;
	}

	public void setResult(CallListEntryResult result) {
		this.result = result;
	}

	public String getVoicemailId() {
		return voicemailId;
	}

	public void setVoicemailId(String voicemailId) {
		this.voicemailId = voicemailId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
