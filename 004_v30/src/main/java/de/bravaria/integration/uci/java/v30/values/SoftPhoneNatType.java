/*
 * Pairs each NAT type with a fixed text value that getValue returns; for example, YES gives "yes".
 */
package de.bravaria.integration.uci.java.v30.values;

public enum SoftPhoneNatType
{
    DEFAULT(""),
    YES("yes"),
    NO("no");

    /**
     * Final and assigned only in the constructor.
     */
    private final String _value;

    SoftPhoneNatType(final String value )
    {
        this._value = value;
    }

    public String getValue()
    {
        return this._value;
    }
}
