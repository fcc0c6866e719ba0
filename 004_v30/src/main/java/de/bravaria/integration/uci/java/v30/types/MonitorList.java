/*
 * Carries a list of MonitorListEntry objects along with two start Date bounds, an ordering
 * property and direction, and three int counters, all as mutable @RpcValue fields with plain
 * accessors. Its layout matches the fax list type in this package without the folder and group
 * restrictions. No code here applies the bounds or ordering to the entries.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.MonitorListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@RpcValueObject
public class MonitorList implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * startBefore and startAfter are independent and may be null; nothing here checks that one
	 * lies after the other.
	 */
	@RpcValue
	private Date startBefore;

	@RpcValue
	private Date startAfter;

	@RpcValue
	private MonitorListEntryProperties orderProperty;

	@RpcValue
	private OrderDirection orderDirection;

	@RpcValue
	private int countOffset;

	@RpcValue
	private int countLimit;

	@RpcValue
	private int totalCount;

	@RpcValue
	private List<MonitorListEntry> entries;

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

	public MonitorListEntryProperties getOrderProperty() {
		return orderProperty;
	}

	public void setOrderProperty(MonitorListEntryProperties orderProperty) {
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
	 * Returns the stored list or null. The list is shared with this object, not copied.
	 */
	public List<MonitorListEntry> getEntries() {
		return entries;
	}

	public void setEntries(List<MonitorListEntry> entries) {
		this.entries = entries;
	}
}
