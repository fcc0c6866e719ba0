/*
 * Carries a set of query-like settings (two Date bounds, direction, result and group restrictions,
 * an order property and direction, an offset and a limit) together with a total count and a list
 * of CallListEntry values, as one Serializable object whose fields are all marked @RpcValue. Its
 * methods only store and return fields and never check ranges or how fields relate to each other.
 * equals and hashCode both cover all eleven fields in the same order, so equal instances always
 * hash alike.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.CallListEntryDirection;
import de.bravaria.integration.uci.java.v30.values.CallListEntryProperties;
import de.bravaria.integration.uci.java.v30.values.CallListEntryResult;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@RpcValueObject
public class CallList implements Serializable {
    /**
     * Declared explicitly so Java serialization does not derive an identifier from the class
     * shape; with it fixed, fields added later load with defaults and removed ones are skipped.
     */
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
     * Starts as an empty string instead of null, so a fresh instance is non-null here until a
     * setter passes null; equals, hashCode and toString still handle null.
     */
    @RpcValue
    private String groupRestriction = "";

    @RpcValue
    private CallListEntryProperties orderProperty;

    @RpcValue
    private OrderDirection orderDirection;

    /**
     * This and the two other counters are primitive ints, so they default to 0 and can never be
     * null; no setter rejects negative values.
     */
    @RpcValue
    private int countOffset;

    @RpcValue
    private int countLimit;

    @RpcValue
    private int totalCount;
    
    /**
     * The setter keeps the caller's own list and the getter returns that same list, so later
     * changes on either side alter equals and hashCode.
     */
    @RpcValue
    private List<CallListEntry> entries;

	public Date getStartBefore() {
		return startBefore;
	}

	/**
	 * Keeps the caller's Date instance without copying it; Date is mutable, so changing it
	 * afterwards changes this object too.
	 */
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

	public String getGroupRestriction() {
		return groupRestriction;
	}

	public void setGroupRestriction(String groupRestriction) {
		this.groupRestriction = groupRestriction;
	}

	@Override
	public String toString() {
		return "CallList [startBefore=" + startBefore + ", startAfter=" + startAfter
				+ ", directionRestriction=" + directionRestriction + ", resultRestriction=" + resultRestriction
				+ ", groupRestriction=" + groupRestriction + ", orderProperty=" + orderProperty + ", orderDirection="
				+ orderDirection + ", countOffset=" + countOffset + ", countLimit=" + countLimit + ", totalCount="
				+ totalCount + ", entries=" + entries + "]";
	}

	/**
	 * Folds the fields into a running value, starting at 1 and multiplying by 31 each step.
	 * Example with countLimit 10 and countOffset 0: 31*1+10 = 41, then 31*41+0 = 1271, and the
	 * later fields continue from there, wrapping on int overflow.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + countLimit;
		result = prime * result + countOffset;
		// A null field adds 0, matching equals, where two nulls count as equal.
		result = prime * result + ((directionRestriction == null) ? 0 : directionRestriction.hashCode());
		result = prime * result + ((entries == null) ? 0 : entries.hashCode());
		result = prime * result + ((groupRestriction == null) ? 0 : groupRestriction.hashCode());
		result = prime * result + ((orderDirection == null) ? 0 : orderDirection.hashCode());
		result = prime * result + ((orderProperty == null) ? 0 : orderProperty.hashCode());
		result = prime * result + ((resultRestriction == null) ? 0 : resultRestriction.hashCode());
		result = prime * result + ((startAfter == null) ? 0 : startAfter.hashCode());
		result = prime * result + ((startBefore == null) ? 0 : startBefore.hashCode());
		result = prime * result + totalCount;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Using getClass instead of instanceof means a subclass instance never equals a plain
		// CallList, which keeps equals symmetric.
		if (getClass() != obj.getClass()) {
			return false;
		}
		CallList other = (CallList) obj;
		if (countLimit != other.countLimit) {
			return false;
		}
		if (countOffset != other.countOffset) {
			return false;
		}
		// The direction, order and result fields are compared by reference with !=, while the
		// Date, String and list fields go through equals after a null check.
		if (directionRestriction != other.directionRestriction) {
			return false;
		}
		if (entries == null) {
			if (other.entries != null) {
				return false;
			}
		} else if (!entries.equals(other.entries)) {
			return false;
		}
		if (groupRestriction == null) {
			if (other.groupRestriction != null) {
				return false;
			}
		} else if (!groupRestriction.equals(other.groupRestriction)) {
			return false;
		}
		if (orderDirection != other.orderDirection) {
			return false;
		}
		if (orderProperty != other.orderProperty) {
			return false;
		}
		if (resultRestriction != other.resultRestriction) {
			return false;
		}
		if (startAfter == null) {
			if (other.startAfter != null) {
				return false;
			}
		} else if (!startAfter.equals(other.startAfter)) {
			return false;
		}
		if (startBefore == null) {
			if (other.startBefore != null) {
				return false;
			}
		} else if (!startBefore.equals(other.startBefore)) {
			return false;
		}
		if (totalCount != other.totalCount) {
			return false;
		}
		return true;
	}
}
