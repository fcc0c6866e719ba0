/*
 * Property keys describing a call, from identifiers and parties to recording, doorline, forwarding
 * and conference details. Each constant stores the Java class of its value, and getType returns
 * it.
 */
package de.bravaria.integration.uci.java.v30.values;

import java.util.Date;
import java.util.List;

public enum CallProperties
{
    id(String.class),
    state(String.class),
    timestamp(Date.class),
    calledNumber(String.class),
    calledName(String.class),
    callerNumber(String.class),
    callerName(String.class),
    groupId(String.class),
    /**
     * The three list-valued keys use the raw List class, so their element types are not recorded
     * here.
     */
    peerNames(List.class),
    channelNames(List.class),
    sipCallIds(List.class),
    caller(Boolean.class),
    connectedTimestamp(Date.class),
    recorder(Boolean.class),
    recorded(Boolean.class),
    recordOwner(Boolean.class),
    avatarHash(String.class),
    doorlineCamUrl(String.class),
    doorlineDtmfCode(String.class),
    doorlineImageProviderId(Integer.class),
    forwardType(String.class),
    forwarderCallerIdName(String.class),
    forwarderCallerIdNumber(String.class),
    conferenceRoomId(String.class),
    conferenceAdmin(Boolean.class),
    referenceOfConsultation(String.class),
    /**
     * duration is a Long, unlike the Integer duration in CallInfoProperties.
     */
    duration(Long.class),
    internalCall(Boolean.class),
    consultationCall(Boolean.class),
    jabberId(String.class);

    private Class<?> type;

    CallProperties( Class<?> type )
    {
        this.type = type;
    }

    public Class<?> getType()
    {
        return this.type;
    }
}
