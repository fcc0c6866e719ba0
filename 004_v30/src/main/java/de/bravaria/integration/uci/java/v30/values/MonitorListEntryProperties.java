/*
 * Property keys of a monitor list entry, each with its value class and default sort direction.
 * Both monitortimestart and monitortimeend default to DESCENDING, and all other keys default to
 * ASCENDING.
 */
package de.bravaria.integration.uci.java.v30.values;

import java.util.Date;

public enum MonitorListEntryProperties
{
    id(OrderDirection.ASCENDING,String.class),
    callercallerid(OrderDirection.ASCENDING,String.class),
    calledcallerid(OrderDirection.ASCENDING,String.class),
    callbacknumber(OrderDirection.ASCENDING,String.class),
    file(OrderDirection.ASCENDING,String.class),
    monitortimestart(OrderDirection.DESCENDING,Date.class),
    monitortimeend(OrderDirection.DESCENDING,Date.class),
    /**
     * duration is a Long here, while CallListEntryProperties uses Integer.
     */
    duration(OrderDirection.ASCENDING,Long.class);

    private OrderDirection defaultOrderDirection;

    private Class<?> type;

    MonitorListEntryProperties( OrderDirection defaultOrderDirection, Class<?> type )
    {
        this.defaultOrderDirection = defaultOrderDirection;
        this.type = type;
    }

    public OrderDirection getDefaultOrderDirection()
    {
        return this.defaultOrderDirection;
    }

    public Class<?> getType()
    {
        return this.type;
    }
}
