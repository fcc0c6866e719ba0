/*
 * Names the fields of a fax list entry and pairs each with a default sort direction and the Java
 * class of its value. receptionTime alone defaults to descending, and the rest default to
 * ascending.
 */
package de.bravaria.integration.uci.java.v22.values;

import static de.bravaria.integration.uci.java.v22.values.OrderDirection.ASCENDING;
import static de.bravaria.integration.uci.java.v22.values.OrderDirection.DESCENDING;

import java.util.Date;

public enum FaxListEntryProperties
{
	id(ASCENDING, String.class),
	calledNumber(ASCENDING, String.class),
	callerNumber(ASCENDING, String.class),
	callDescription(ASCENDING, String.class),
	folder(ASCENDING, String.class),
	/**
	 * A descending default lists the most recent faxes first when the list is sorted by reception
	 * time.
	 */
	receptionTime(DESCENDING, Date.class),
	/**
	 * partial is the only Boolean field in this set.
	 */
	partial(ASCENDING, Boolean.class),
	groupId(ASCENDING, String.class);
	
	private OrderDirection defaultOrderDirection;
	private Class<?> type;
	
	FaxListEntryProperties(OrderDirection defaultOrderDirection, Class<?> type)
	{
		this.defaultOrderDirection = defaultOrderDirection;
		this.type = type;
	}
	
	public OrderDirection getDefaultOrderDirection()
	{
		return defaultOrderDirection;
	}
	
	public Class<?> getType()
	{
		return type;
	}
}
