/*
 * Names the properties of a call with the Java class each value must have. Only timestamp is a
 * Date, and all the others are Strings.
 */
package de.bravaria.integration.uci.java.v22.values;

import java.util.Date;

public enum CallProperties
{
	id(String.class),
	state(String.class),
	timestamp(Date.class),
	calledNumber(String.class),
	calledName(String.class),
	callerNumber(String.class),
	callerName(String.class),
	groupId(String.class);
	
	private Class<?> type;
	
	CallProperties(Class<?> type)
	{
		this.type = type;
	}
	
	public Class<?> getType()
	{
		return type;
	}
}
