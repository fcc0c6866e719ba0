package de.bravaria.com.rpc.xmlrpc.http;

/**
 * Representation of XML-RPC method calls and responses for transportation via HTTP.
 */
public interface XmlRpcObject {

	/**
	 * @return the XML-RPC XML representation of this object, never null
	 */
    String toXml();

}
