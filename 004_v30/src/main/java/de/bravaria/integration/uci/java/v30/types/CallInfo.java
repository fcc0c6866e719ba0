/*
 * Serializable RPC value object holding a CallInfoState, an integer duration, a number and a
 * description, each behind a plain getter and setter.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.CallInfoState;

import java.io.Serializable;

@RpcValueObject
public class CallInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private CallInfoState state;

	/**
	 * Primitive int, so it reads 0 on a new instance. Nothing checks for negative values or fixes
	 * a unit.
	 */
	@RpcValue
	private int duration;

	@RpcValue
	private String number;

	@RpcValue
	private String description;

	public CallInfoState getState() {
		return state;
	}

	public void setState(CallInfoState state) {
		this.state = state;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
