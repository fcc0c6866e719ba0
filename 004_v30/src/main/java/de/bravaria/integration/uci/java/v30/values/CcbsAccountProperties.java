/*
 * The single property key of a CCBS account, whose state is held as a String value.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum CcbsAccountProperties
{
    ccbsAccountState(String.class);

    private Class<?> type;

    CcbsAccountProperties( Class<?> type )
    {
        this.type = type;
    }

    public Class<?> getType()
    {
        return this.type;
    }
}
