/*
 * Wraps a Date as an XML-RPC dateTime value, cloning it in the constructor and getter so callers
 * cannot mutate the stored instance.
 */
package de.bravaria.com.rpc.xmlrpc.types;

import java.util.Date;

/**
 * xml-rpc DateTime.iso8601 type.<br>
 * 
 */
public class XmlRpcDateTime implements de.bravaria.com.rpc.xmlrpc.types.XmlRpcType {

	private final Date _value;

    public XmlRpcDateTime(final Date value) {
    	_value = (Date)value.clone();
    }

    public Date getValue() {
    	return (Date) _value.clone();
    }

    @Override
    public Class<?> getJavaType() {
        return null;
    }
}
