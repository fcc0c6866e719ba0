/*
 * Property keys of a fax list entry, each with its value class and a default sort direction.
 * receptionTime is the only key that defaults to DESCENDING, so later receptions come first when
 * sorting by it.
 */
package de.bravaria.integration.uci.java.v30.values;

import java.util.Date;

public enum FaxListEntryProperties
{
    id(OrderDirection.ASCENDING,String.class),
    calledNumber(OrderDirection.ASCENDING,String.class),
    callerNumber(OrderDirection.ASCENDING,String.class),
    callDescription(OrderDirection.ASCENDING,String.class),
    folder(OrderDirection.ASCENDING,String.class),
    receptionTime(OrderDirection.DESCENDING,Date.class),
    /**
     * partial is the only Boolean key in this enum.
     */
    partial(OrderDirection.ASCENDING,Boolean.class),
    groupId(OrderDirection.ASCENDING,String.class);

    private OrderDirection defaultOrderDirection;

    private Class<?> type;

    FaxListEntryProperties( OrderDirection defaultOrderDirection, Class<?> type )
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
