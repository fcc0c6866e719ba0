/*
 * Names the fields of a redirect setting and pairs each with a default sort direction and the Java
 * class of its value. Every field defaults to ascending, so only ASCENDING is imported. The value
 * class is stored in clazz but is still read through getType.
 */
package de.bravaria.integration.uci.java.v22.values;

import static de.bravaria.integration.uci.java.v22.values.OrderDirection.ASCENDING;

import java.util.List;

public enum RedirectSettingProperties
{
	type(ASCENDING, String.class),
	calledNumber(ASCENDING, String.class),
	groupId(ASCENDING, String.class),
	enabled(ASCENDING, Boolean.class),
	destinationType(ASCENDING, String.class),
	destination(ASCENDING, String.class),
	/**
	 * mailboxes is a raw List, so its element type is not recorded.
	 */
	mailboxes(ASCENDING, List.class),
	timeout(ASCENDING, Integer.class),
	lastDestinationMailbox(ASCENDING, String.class),
	lastDestinationNumber(ASCENDING, String.class);
	
	private OrderDirection defaultOrderDirection;
	private Class<?> clazz;
	
	RedirectSettingProperties(OrderDirection defaultOrderDirection, Class<?> type)
	{
		this.defaultOrderDirection = defaultOrderDirection;
		this.clazz = type;
	}
	
	public OrderDirection getDefaultOrderDirection()
	{
		return defaultOrderDirection;
	}
	
	public Class<?> getType()
	{
		return clazz;
	}
}
