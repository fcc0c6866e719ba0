/*
 * Names the parameters and results of a call list query, each with the Java class its value must
 * have. They cover start-time bounds, restrictions, ordering, paging by offset and limit, the
 * total count and the entries.
 */
package de.bravaria.integration.uci.java.v22.values;

import java.util.Date;
import java.util.List;

public enum CallListProperties
{
	startBefore(Date.class),
	startAfter(Date.class),
	directionRestriction(String.class),
	resultRestriction(String.class),
	groupRestriction(String.class),
	orderProperty(String.class),
	orderDirection(String.class),
	countOffset(Integer.class),
	countLimit(Integer.class),
	totalCount(Integer.class),
	/**
	 * entries is typed as a raw List, so getType cannot tell the element type.
	 */
	entries(List.class);
	
	private Class<?> type;
	
	CallListProperties(Class<?> type)
	{
		this.type = type;
	}
	
	public Class<?> getType()
	{
		return type;
	}
}
