/*
 * Names the two properties of a call id change, each paired with the Java class its value has.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum CallIdChangesProperties
{
    oldId(String.class),
    newId(String.class);

    private Class<?> type;

    CallIdChangesProperties( Class<?> type )
    {
        this.type = type;
    }

    public Class<?> getType()
    {
        return this.type;
    }

}
