/*
 * Holds one queue's settings as ints for id, account id, size and maximum waiting time, plus a
 * name String, in a Serializable @RpcValueObject with plain accessors.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

@RpcValueObject
public class QueueSetting implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private int id;

	@RpcValue
	private int accountId;

	@RpcValue
	private int size;

	/**
	 * This class fixes no unit for maxWaitingTime. Like size, it is an int that starts at 0 and
	 * accepts any value.
	 */
	@RpcValue
	private int maxWaitingTime;

	@RpcValue
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getMaxWaitingTime() {
		return maxWaitingTime;
	}

	public void setMaxWaitingTime(int maxWaitingTime) {
		this.maxWaitingTime = maxWaitingTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
