/*
 * Outcome of a remote call: a result, or a fault code and message.
 */
package de.bravaria.com.rpc.xmlrpc;

public interface XmlRpcResponse {
   
   boolean isFault();
   
   String getFaultMessage();
   
   int getFaultCode();
   
   Object getResult();
   
}
