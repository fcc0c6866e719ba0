/*
 * Names the two mailbox properties, id and name, both String-valued.
 */
package de.bravaria.integration.uci.java.v22.values;

public enum MailboxProperties
{
	id(String.class),
	name(String.class);
	
	private Class<?> type;
	
	MailboxProperties(Class<?> type)
	{
		this.type = type;
	}
	
	public Class<?> getType()
	{
		return type;
	}
}
