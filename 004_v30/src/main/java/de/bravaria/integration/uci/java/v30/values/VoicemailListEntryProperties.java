/*
 * Names each VoicemailListEntry property with its default sort direction and the Java type of its
 * value. Both are fixed per constant and read back through the getters.
 */
package de.bravaria.integration.uci.java.v30.values;

import java.util.Date;

public enum VoicemailListEntryProperties
{
    id(OrderDirection.ASCENDING,String.class),
    mailboxId(OrderDirection.ASCENDING,String.class),
    mailboxName(OrderDirection.ASCENDING,String.class),
    folder(OrderDirection.ASCENDING,String.class),
    calledNumber(OrderDirection.ASCENDING,String.class),
    callerNumber(OrderDirection.ASCENDING,String.class),
    callDescription(OrderDirection.ASCENDING,String.class),
    /**
     * The only constant with a DESCENDING default; on a Date this puts later start times first.
     */
    startTime(OrderDirection.DESCENDING,Date.class),
    duration(OrderDirection.ASCENDING,Integer.class),
    groupId(OrderDirection.ASCENDING,String.class);

    private OrderDirection defaultOrderDirection;

    private Class<?> type;

    VoicemailListEntryProperties( OrderDirection defaultOrderDirection, Class<?> type )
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
