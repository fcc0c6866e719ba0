package de.bravaria.com.rpc.xmlrpc.types;

/**
 * Public interface for all XML-RPC types.
 * 
 */
public interface XmlRpcType {
	/**
	 * Java class this XML-RPC type maps to. It can be null, as XmlRpcDateTime returns.
	 */
	Class<?> getJavaType();
}
