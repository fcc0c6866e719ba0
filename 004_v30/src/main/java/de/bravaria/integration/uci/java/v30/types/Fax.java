/*
 * Holds one fax record as a mutable Serializable bean: an id String, a FaxState, a Date, the
 * called number and two page counters, each with a plain get/set pair under the @RpcValue
 * annotation.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.FaxState;

import java.io.Serializable;
import java.util.Date;

@RpcValueObject
public class Fax implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String id;

	@RpcValue
	private FaxState state;

	@RpcValue
	private Date timestamp;

	@RpcValue
	private String calledNumber;

	/**
	 * sentPages and totalPages are separate ints that both default to 0. No code here ties one to
	 * the other, so a caller can set any pair of values.
	 */
	@RpcValue
	private int sentPages;

	@RpcValue
	private int totalPages;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public FaxState getState() {
		return state;
	}

	public void setState(FaxState state) {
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

	public int getSentPages() {
		return sentPages;
	}

	public void setSentPages(int sentPages) {
		this.sentPages = sentPages;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
}
