/*
 * Names the properties of call info, each tied to the Java class its value must have, which
 * getType returns.
 */
package de.bravaria.integration.uci.java.v22.values;

public enum CallInfoProperties
{
	state(String.class),
	duration(Integer.class),
	number(String.class),
	description(String.class);
	
	private Class<?> type;
	
	CallInfoProperties(Class<?> type)
	{
		this.type = type;
	}
	
	public Class<?> getType()
	{
		return type;
	}
}
