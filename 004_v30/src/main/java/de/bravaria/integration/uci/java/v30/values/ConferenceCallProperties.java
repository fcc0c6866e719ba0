/*
 * Property keys of a conference call entry, each paired with the Java class of its value, which
 * getType returns.
 */
package de.bravaria.integration.uci.java.v30.values;

import java.util.Date;

public enum ConferenceCallProperties
{
    id(String.class),
    number(String.class),
    name(String.class),
    listening(Boolean.class),
    muted(Boolean.class),
    talking(Boolean.class),
    /**
     * wantToSpeak is an Integer, not a Boolean like the neighbouring flags.
     */
    wantToSpeak(Integer.class),
    admin(Boolean.class),
    state(String.class),
    roomId(String.class),
    enteredTimestamp(Date.class),
    duration(Long.class),
    jabberId(String.class),
    avatarHash(String.class);

    private Class<?> type;

    ConferenceCallProperties( Class<?> type )
    {
        this.type = type;
    }

    public Class<?> getType()
    {
        return this.type;
    }
}
