/*
 * Queue setting keys; every one holds an Integer value except name, which is a String.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum QueueSettingProperties
{
    id(Integer.class),
    accountId(Integer.class),
    size(Integer.class),
    maxWaitingTime(Integer.class),
    name(String.class);

    private Class<?> type;

    QueueSettingProperties( Class<?> type )
    {
        this.type = type;
    }

    public Class<?> getType()
    {
        return this.type;
    }

}
