/*
 * Property keys of one call list entry, each with the Java class of its value and a default sort
 * direction that getDefaultOrderDirection returns. Only startTime defaults to DESCENDING, and
 * every other key defaults to ASCENDING.
 */
package de.bravaria.integration.uci.java.v30.values;

import java.util.Date;

public enum CallListEntryProperties
{
    id(OrderDirection.ASCENDING,String.class),
    calledNumber(OrderDirection.ASCENDING,String.class),
    callerNumber(OrderDirection.ASCENDING,String.class),
    callDescription(OrderDirection.ASCENDING,String.class),
    /**
     * startTime is a Date and the only DESCENDING default, so later start times come first when
     * sorting by it.
     */
    startTime(OrderDirection.DESCENDING,Date.class),
    duration(OrderDirection.ASCENDING,Integer.class),
    direction(OrderDirection.ASCENDING,String.class),
    result(OrderDirection.ASCENDING,String.class),
    voicemailId(OrderDirection.ASCENDING,String.class),
    groupId(OrderDirection.ASCENDING,String.class);

    /**
     * Set once by the constructor together with type; nothing in this enum changes either
     * afterwards.
     */
    private OrderDirection defaultOrderDirection;

    private Class<?> type;

    CallListEntryProperties( OrderDirection defaultOrderDirection, Class<?> type )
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
