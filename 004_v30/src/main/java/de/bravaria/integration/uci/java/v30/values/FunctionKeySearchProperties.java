/*
 * Keys of a function key search: a UUID search id, the search term and a raw List of results.
 */
package de.bravaria.integration.uci.java.v30.values;

import java.util.List;
import java.util.UUID;

public enum FunctionKeySearchProperties
{
    searchId(UUID.class),
    resultList(List.class),
    searchTerm(String.class);

    private Class<?> _type;

    FunctionKeySearchProperties( Class<?> type )
    {
        this._type = type;
    }

    public Class<?> getType()
    {
        return this._type;
    }

}
