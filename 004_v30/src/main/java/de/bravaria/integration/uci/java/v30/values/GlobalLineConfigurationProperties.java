/*
 * Property keys of the global line configuration. The codes and prefixes are Strings, and the
 * three range lists use the raw List class.
 */
package de.bravaria.integration.uci.java.v30.values;

import java.util.List;

public enum GlobalLineConfigurationProperties
{
    countryCode(String.class),
    areaCode(String.class),
    deposit(String.class),
    externalPrefix(String.class),
    country(String.class),
    internalNumberRanges(List.class),
    federationNumberRanges(List.class),
    serviceNumbers(List.class);

    private Class<?> type;

    GlobalLineConfigurationProperties( Class<?> type )
    {
        this.type = type;
    }

    public Class<?> getType()
    {
        return this.type;
    }

}
