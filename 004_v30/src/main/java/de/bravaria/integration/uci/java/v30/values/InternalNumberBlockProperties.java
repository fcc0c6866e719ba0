/*
 * Keys of an internal number block. prefix and both range bounds are Strings, so any numeric
 * comparison needs parsing first.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum InternalNumberBlockProperties
{
    prefix(String.class),
    internalNumberRangeStart(String.class),
    internalNumberRangeEnd(String.class);

    private Class<?> type;

    InternalNumberBlockProperties( Class<?> type )
    {
        this.type = type;
    }

    public Class<?> getType()
    {
        return this.type;
    }
}
