/*
 * Names the fields of a call list entry and pairs each with a default sort direction and the Java
 * class of its value. The default direction applies when a sort names a field but no direction.
 * Only startTime defaults to descending; every other field sorts ascending by default.
 */
package de.bravaria.integration.uci.java.v22.values;

import static de.bravaria.integration.uci.java.v22.values.OrderDirection.ASCENDING;
import static de.bravaria.integration.uci.java.v22.values.OrderDirection.DESCENDING;

import java.util.Date;

public enum CallListEntryProperties
{
	id(ASCENDING, String.class),
	calledNumber(ASCENDING, String.class),
	callerNumber(ASCENDING, String.class),
	callDescription(ASCENDING, String.class),
	/**
	 * A descending default lists the newest calls first when the list is sorted by start time.
	 */
	startTime(DESCENDING, Date.class),
	duration(ASCENDING, Integer.class),
	direction(ASCENDING, String.class),
	result(ASCENDING, String.class),
	voicemailId(ASCENDING, String.class),
	groupId(ASCENDING, String.class);
	
	private OrderDirection defaultOrderDirection;
	private Class<?> type;
	
	CallListEntryProperties(OrderDirection defaultOrderDirection, Class<?> type)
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
