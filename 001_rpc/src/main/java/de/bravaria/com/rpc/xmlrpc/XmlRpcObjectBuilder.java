/*
 * Receives parsed XML-RPC calls, single-value responses and faults from XmlRpcObjectParser.
 */
package de.bravaria.com.rpc.xmlrpc;

public interface XmlRpcObjectBuilder {
   void createIncomingRequest(String methodName, Object[] params);
   
   void createIncomingResponse(Object response);
   
   void createIncomingFaultResponse(int faultCode, String faultString);
}
