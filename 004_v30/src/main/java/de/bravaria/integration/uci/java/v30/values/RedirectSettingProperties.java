/*
 * Property keys of a redirect setting, each with its value class and a default sort direction, and
 * every key defaults to ASCENDING. The class is held in a field named clazz and returned by
 * getType.
 */
package de.bravaria.integration.uci.java.v30.values;

import java.util.List;

public enum RedirectSettingProperties
{
    type(OrderDirection.ASCENDING, String.class),
    calledNumber(OrderDirection.ASCENDING, String.class),
    groupId(OrderDirection.ASCENDING, String.class),
    enabled(OrderDirection.ASCENDING, Boolean.class),
    destinationType(OrderDirection.ASCENDING, String.class),
    destination(OrderDirection.ASCENDING, String.class),
    /**
     * mailboxes is a raw List, so its element type is not recorded.
     */
    mailboxes(OrderDirection.ASCENDING, List.class),
    timeout(OrderDirection.ASCENDING, Integer.class),
    lastDestinationMailbox (OrderDirection.ASCENDING, String.class),
    lastDestinationNumber (OrderDirection.ASCENDING, String.class);

    private OrderDirection defaultOrderDirection;

    private Class<?> clazz;

    RedirectSettingProperties(OrderDirection defaultOrderDirection, Class<?> type )
    {
        this.defaultOrderDirection = defaultOrderDirection;
        this.clazz = type;
    }

    public OrderDirection getDefaultOrderDirection()
    {
        return this.defaultOrderDirection;
    }

    public Class<?> getType()
    {
        return this.clazz;
    }
}
