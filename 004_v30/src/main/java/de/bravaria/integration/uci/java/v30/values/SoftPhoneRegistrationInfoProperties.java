/*
 * The single key of soft phone registration info, sipUserId, for which getType returns
 * String.class.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum SoftPhoneRegistrationInfoProperties
{
    sipUserId(String.class);

    private Class<?> type;

    SoftPhoneRegistrationInfoProperties( Class<?> type )
    {
        this.type = type;
    }

    public Class<?> getType()
    {
        return this.type;
    }
}
