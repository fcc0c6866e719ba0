/*
 * Names each UciQueueCall property with the Java type of its value, which getType returns. agents
 * maps to the raw List, so no element type is recorded.
 */
package de.bravaria.integration.uci.java.v30.values;

import java.util.Date;
import java.util.List;

public enum UciQueueCallProperties
{
    callId(String.class),
    queueAccountId(Integer.class),
    callerName(String.class),
    callerNumber(String.class),
    state(String.class),
    incommingTime(Date.class),
    connectedTime(Date.class),
    agents(List.class);

    private Class<?> type;

    UciQueueCallProperties( Class<?> type )
    {
        this.type = type;
    }

    public Class<?> getType()
    {
        return this.type;
    }
}
