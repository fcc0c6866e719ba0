package de.bravaria.integration.uci.java.v30.values;

import java.util.Date;
import java.util.List;

public enum VoicemailListProperties
{
    startBefore(Date.class),
    startAfter(Date.class),
    mailboxRestriction(String.class),
    folderRestriction(String.class),
    orderProperty(String.class),
    orderDirection(String.class),
    countOffset(Integer.class),
    countLimit(Integer.class),
    totalCount(Integer.class),
    entries(List.class);

    private Class<?> type;

    VoicemailListProperties( Class<?> type )
    {
        this.type = type;
    }

    public Class<?> getType()
    {
        return this.type;
    }
}
