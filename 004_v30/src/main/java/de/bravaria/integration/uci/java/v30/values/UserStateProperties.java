package de.bravaria.integration.uci.java.v30.values;

public enum UserStateProperties
{
    doNotDisturbSetting(Boolean.class),
    redirectAlwaysActive(Boolean.class),
    chatPresence(String.class),
    chatPresenceMessage(String.class),
    avatarHash(String.class),
    telephonyState(String.class);

    private Class<?> type;

    UserStateProperties( Class<?> type )
    {
        this.type = type;
    }

    public Class<?> getType()
    {
        return this.type;
    }
}
