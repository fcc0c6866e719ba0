/*
 * Three String-valued keys of a phone number entry, including groupId.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum PhoneNumberProperties
{
    id(String.class),
    number(String.class),
    groupId(String.class);

    private Class<?> type;

    PhoneNumberProperties( Class<?> type )
    {
        this.type = type;
    }

    public Class<?> getType()
    {
        return this.type;
    }

}
