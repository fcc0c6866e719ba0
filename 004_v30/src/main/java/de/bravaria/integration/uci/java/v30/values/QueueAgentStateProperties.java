/*
 * Property keys of a queue agent state, each paired with the Java class of its value.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum QueueAgentStateProperties
{
    accountId(Integer.class),
    name(String.class),
    qAccountId(Integer.class),
    loggedIn(Boolean.class),
    doNotDisturbSetting(Boolean.class),
    redirectAlwaysActive(Boolean.class),
    /**
     * chatPresence is typed String here, not the ChatPresence enum.
     */
    chatPresence(String.class),
    chatPresenceMessage(String.class),
    avatarHash(String.class),
    /**
     * telephonyState is a String value as well.
     */
    telephonyState(String.class);

    private Class<?> type;

    QueueAgentStateProperties( Class<?> type )
    {
        this.type = type;
    }

    public Class<?> getType()
    {
        return this.type;
    }
}
