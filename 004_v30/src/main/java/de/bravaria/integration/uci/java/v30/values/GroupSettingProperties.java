/*
 * Property keys of a group setting, each paired with its value class; phoneNumbers uses the raw
 * List type.
 */
package de.bravaria.integration.uci.java.v30.values;

import java.util.List;

public enum GroupSettingProperties
{
    id(String.class),
    name(String.class),
    loggedOn(Boolean.class),
    logonId(String.class),
    phoneNumbers(List.class);

    private Class<?> type;

    GroupSettingProperties( Class<?> type )
    {
        this.type = type;
    }

    public Class<?> getType()
    {
        return this.type;
    }
}
