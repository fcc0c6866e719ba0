/*
 * Property keys of a fax list request or result: reception date bounds, folder and group
 * restrictions, ordering, paging counts and entries.
 */
package de.bravaria.integration.uci.java.v30.values;

import java.util.Date;
import java.util.List;

public enum FaxListProperties
{
    receivedBefore(Date.class),
    receivedAfter (Date.class),
    folderRestriction(String.class),
    groupRestriction(String.class),
    orderProperty(String.class),
    orderDirection(String.class),
    countOffset(Integer.class),
    countLimit(Integer.class),
    totalCount(Integer.class),
    /**
     * Raw List type, so the entry class is not recorded.
     */
    entries(List.class);

    private Class<?> type;

    FaxListProperties( Class<?> type )
    {
        this.type = type;
    }

    public Class<?> getType()
    {
        return this.type;
    }
}
