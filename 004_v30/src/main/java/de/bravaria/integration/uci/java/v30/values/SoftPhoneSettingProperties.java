/*
 * Three soft phone setting keys, each String-valued. The class is kept in a field named clazz and
 * returned by getType.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum SoftPhoneSettingProperties
{
    natType( String.class ),
    softPhoneId( String.class ),
    codecs( String.class );

    private Class<?> clazz;

    SoftPhoneSettingProperties( Class<?> type )
    {
        this.clazz = type;
    }

    public Class<?> getType()
    {
        return this.clazz;
    }

}
