/*
 * Wraps a byte array as an XML-RPC base64 value, cloning it in the constructor and getter so
 * outside code cannot alter the stored bytes.
 */
package de.bravaria.com.rpc.xmlrpc.types;

/**
 * xml-rpc Base64 type.<br>
 * 
 */
public class XmlRpcBase64 implements de.bravaria.com.rpc.xmlrpc.types.XmlRpcType {

	private final byte[] _value;
	
    public XmlRpcBase64(final byte[] value) {
    	this._value = value.clone();
    }

    public byte[] getValue() {
    	return _value.clone();
    }

    @Override
    public Class<?> getJavaType() {
        return byte[].class;
    }
}
