/*
 * Property keys of a CCBS call, each with its value class. Apart from ccbsCallState, every key
 * also appears in CallProperties with the same class.
 */
package de.bravaria.integration.uci.java.v30.values;

import java.util.Date;
import java.util.List;

public enum CcbsCallProperties
{
    id(String.class),
    ccbsCallState(String.class),
    timestamp(Date.class),
    calledNumber(String.class),
    calledName(String.class),
    callerNumber(String.class),
    callerName(String.class),
    groupId(String.class),
    peerNames(List.class),
    channelNames(List.class),
    caller(Boolean.class),
    /**
     * duration is a Long, matching CallProperties.
     */
    duration(Long.class);

    private Class<?> type;

    CcbsCallProperties( Class<?> type )
    {
        this.type = type;
    }

    public Class<?> getType()
    {
        return this.type;
    }
}
