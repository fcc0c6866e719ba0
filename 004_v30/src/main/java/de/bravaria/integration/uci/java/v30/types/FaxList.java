/*
 * Carries a list of FaxListEntry objects along with two Date bounds, a folder and a group
 * restriction, an ordering property and direction, and three int counters. All of these are
 * mutable @RpcValue fields with plain accessors and no logic between them. Fields left unset stay
 * null, or 0 for the int counters. The class does nothing to check that the Date bounds or
 * counters agree with each other or with the entries list.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryFolder;
import de.bravaria.integration.uci.java.v30.values.FaxListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@RpcValueObject
public class FaxList implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private Date receivedBefore;

	@RpcValue
	private Date receivedAfter;

	@RpcValue
	private FaxListEntryFolder folderRestriction;

	@RpcValue
	private String groupRestriction;

	@RpcValue
	private FaxListEntryProperties orderProperty;

	@RpcValue
	private OrderDirection orderDirection;

	/**
	 * countOffset, countLimit and totalCount are primitives, so a value that was never set cannot
	 * be told apart from an explicit 0 inside this class.
	 */
	@RpcValue
	private int countOffset;

	@RpcValue
	private int countLimit;

	@RpcValue
	private int totalCount;

	@RpcValue
	private List<FaxListEntry> entries;

	public Date getReceivedBefore() {
		return receivedBefore;
	}

	public void setReceivedBefore(Date receivedBefore) {
		this.receivedBefore = receivedBefore;
	}

	public Date getReceivedAfter() {
		return receivedAfter;
	}

	public void setReceivedAfter(Date receivedAfter) {
		this.receivedAfter = receivedAfter;
	}

	public FaxListEntryFolder getFolderRestriction() {
		return folderRestriction;
	}

	public void setFolderRestriction(FaxListEntryFolder folderRestriction) {
		this.folderRestriction = folderRestriction;
	}

	public String getGroupRestriction() {
		return groupRestriction;
	}

	public void setGroupRestriction(String groupRestriction) {
		this.groupRestriction = groupRestriction;
	}

	public FaxListEntryProperties getOrderProperty() {
		return orderProperty;
	}

	public void setOrderProperty(FaxListEntryProperties orderProperty) {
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

	/**
	 * Returns the stored list itself, or null if setEntries was never called. Changes made through
	 * the returned list show up in this object.
	 */
	public List<FaxListEntry> getEntries() {
		return entries;
	}

	public void setEntries(List<FaxListEntry> entries) {
		this.entries = entries;
	}
}
