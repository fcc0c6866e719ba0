/*
 * Property keys of a function key, each with its value class. The class is held in a field named
 * _type, and getType returns it as in the other enums.
 */
package de.bravaria.integration.uci.java.v30.values;

import java.util.Map;

public enum FunctionKeyProperties
{
    id(String.class),
    name(String.class),
    state(String.class),
    type(String.class),
    chatId(String.class),
    /**
     * userState uses the raw Map class, so its key and value classes are not recorded.
     */
    userState(Map.class),
    imageHash(String.class),
    position(Integer.class),
    email(String.class),
    phoneNumber(String.class),
    phoneNumber2(String.class),
    mobilePhoneNumber(String.class),
    homePhoneNumber(String.class),
    internalPhoneNumber(String.class),
    fax(String.class);

    private Class<?> _type;

    FunctionKeyProperties( Class<?> type )
    {
        this._type = type;
    }

    public Class<?> getType()
    {
        return this._type;
    }

}
