/*
 * Names the properties of a function key with the Java class of each value, and userState holds a
 * Map. The backing field is _type because a field named type would clash with the type constant.
 */
package de.bravaria.integration.uci.java.v22.values;

import java.util.Map;

public enum FunctionKeyProperties
{
	id(String.class),
	name(String.class),
	state(String.class),
	type(String.class),
	userState(Map.class),
	imageHash(String.class),
	position(Integer.class);
	
	private Class<?> _type;
	
	private FunctionKeyProperties(Class<?> type)
	{
		_type = type;
	}
	
	public Class<?> getType()
	{
		return _type;
	}
}
