/*
 * Serializable RPC value object that pairs query-style settings with a list of call list entries.
 * It holds an upper and lower start date, direction, result and group restrictions, an order
 * property and direction, offset and limit counts, a total count and the entries. It only stores
 * values: nothing here checks that startAfter precedes startBefore or that offset and limit are
 * non-negative.
 */
package de.bravaria.integration.uci.java.v22.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v22.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v22.values.CallListEntryProperties;
import de.bravaria.integration.uci.java.v22.values.CallListEntryResult;
import de.bravaria.integration.uci.java.v22.values.OrderDirection;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@RpcValueObject
public class CallList implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private Date startBefore;

	@RpcValue
	private Date startAfter;

	@RpcValue
	private CallListEntryDirection directionRestriction;

	@RpcValue
	private CallListEntryResult resultRestriction;

	/**
	 * This is the only field with an explicit initial value, so a new instance holds an empty
	 * string here while the other reference fields start as null.
	 */
	@RpcValue
	private String groupRestriction = "";

	@RpcValue
	private CallListEntryProperties orderProperty;

	@RpcValue
	private OrderDirection orderDirection;

	/**
	 * Ints default to 0, so an instance that never gets setCountOffset or setCountLimit carries 0
	 * for both.
	 */
	@RpcValue
	private int countOffset;

	@RpcValue
	private int countLimit;

	@RpcValue
	private int totalCount;

	/**
	 * Stays null until setEntries is called. getEntries returns the stored list itself, so changes
	 * made through it act on this object.
	 */
	@RpcValue
	private List<CallListEntry> entries;

	public Date getStartBefore() {
		return startBefore;
	}

	public void setStartBefore(Date startBefore) {
		this.startBefore = startBefore;
	}

	public Date getStartAfter() {
		return startAfter;
	}

	public void setStartAfter(Date startAfter) {
		this.startAfter = startAfter;
	}

	public CallListEntryDirection getDirectionRestriction() {
		return directionRestriction;
	}

	public void setDirectionRestriction(CallListEntryDirection directionRestriction) {
		this.directionRestriction = directionRestriction;
	}

	public CallListEntryResult getResultRestriction() {
		return resultRestriction;
	}

	public void setResultRestriction(CallListEntryResult resultRestriction) {
		this.resultRestriction = resultRestriction;
	}

	public String getGroupRestriction() {
		return groupRestriction;
	}

	public void setGroupRestriction(String groupRestriction) {
		this.groupRestriction = groupRestriction;
	}

	public CallListEntryProperties getOrderProperty() {
		return orderProperty;
	}

	public void setOrderProperty(CallListEntryProperties orderProperty) {
		this.orderProperty = orderProperty;
	}

	public OrderDirection getOrderDirection() {
		return orderDirection;
	}

	public void setOrderDirection(OrderDirection orderDirection) {
		this.orderDirection = orderDirection;
	}

	public int getCountOffset() {
		return countOffset;
	}

	public void setCountOffset(int countOffset) {
		this.countOffset = countOffset;
	}

	public int getCountLimit() {
		return countLimit;
	}

	public void setCountLimit(int countLimit) {
		this.countLimit = countLimit;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<CallListEntry> getEntries() {
		return entries;
	}

	public void setEntries(List<CallListEntry> entries) {
		this.entries = entries;
	}
}
