/*
 * Keys of a soft phone SIP configuration. sipPort is the only Integer, and the rest are Strings.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum SoftPhoneConfigProperties
{
    sipUserId(String.class),
    sipPassword(String.class),
    sipIP(String.class),
    sipPort(Integer.class);

    private Class<?> type;

    SoftPhoneConfigProperties( Class<?> type )
    {
        this.type = type;
    }

    public Class<?> getType()
    {
        return this.type;
    }
}
