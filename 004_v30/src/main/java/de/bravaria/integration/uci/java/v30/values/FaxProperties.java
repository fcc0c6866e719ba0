/*
 * Property keys of a fax job, with the page counts held as Integer values next to the id, state,
 * timestamp and number.
 */
package de.bravaria.integration.uci.java.v30.values;

import java.util.Date;

public enum FaxProperties
{
    id(String.class),
    state(String.class),
    timestamp(Date.class),
    calledNumber(String.class),
    sentPages(Integer.class),
    totalPages(Integer.class);

    private Class<?> type;

    FaxProperties( Class<?> type )
    {
        this.type = type;
    }

    public Class<?> getType()
    {
        return this.type;
    }

}
