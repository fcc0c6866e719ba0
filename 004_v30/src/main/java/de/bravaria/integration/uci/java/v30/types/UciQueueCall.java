/*
 * Carries the data of one queue call as a serializable value object. Every field is marked
 * @RpcValue, starts unset (null, or 0 for queueAccountId), and has a getter and setter that do no
 * checks.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.QueueCallState;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@RpcValueObject
public class UciQueueCall implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String callId;

	/**
	 * A primitive int, so it reads 0 until set; UciQueueCallProperties lists this property with
	 * type Integer.
	 */
	@RpcValue
	private int queueAccountId;

	@RpcValue
	private String callerName;

	@RpcValue
	private String callerNumber;

	/**
	 * Typed as QueueCallState here, while UciQueueCallProperties lists state with type String.
	 */
	@RpcValue
	private QueueCallState state;

	/**
	 * The spelling matches the incommingTime constant in UciQueueCallProperties, so keep both
	 * names in step when changing one.
	 */
	@RpcValue
	private Date incommingTime;

	@RpcValue
	private Date connectedTime;

	/**
	 * Stored and returned by reference, so setAgents keeps the caller's list and getAgents hands
	 * out that same list; changes to it are seen by every holder.
	 */
	@RpcValue
	private List<Integer> agents;

	public String getCallId() {
		return callId;
	}

	public void setCallId(String callId) {
		this.callId = callId;
	}

	public int getQueueAccountId() {
		return queueAccountId;
	}

	public void setQueueAccountId(int queueAccountId) {
		this.queueAccountId = queueAccountId;
	}

	public String getCallerName() {
		return callerName;
	}

	public void setCallerName(String callerName) {
		this.callerName = callerName;
	}

	public String getCallerNumber() {
		return callerNumber;
	}

	public void setCallerNumber(String callerNumber) {
		this.callerNumber = callerNumber;
	}

	public QueueCallState getState() {
		return state;
	}

	public void setState(QueueCallState state) {
		this.state = state;
	}

	public Date getIncommingTime() {
		return incommingTime;
	}

	public void setIncommingTime(Date incommingTime) {
		this.incommingTime = incommingTime;
	}

	public Date getConnectedTime() {
		return connectedTime;
	}

	public void setConnectedTime(Date connectedTime) {
		this.connectedTime = connectedTime;
	}

	public List<Integer> getAgents() {
		return agents;
	}

	public void setAgents(List<Integer> agents) {
		this.agents = agents;
	}
}
