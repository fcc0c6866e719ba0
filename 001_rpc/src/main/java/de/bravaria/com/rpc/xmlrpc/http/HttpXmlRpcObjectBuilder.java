package de.bravaria.com.rpc.xmlrpc.http;

import de.bravaria.com.rpc.xmlrpc.XmlRpcObjectBuilder;

/**
 * Builder for the XML-RPC specific implementations of {@link XmlRpcObject}.
 */
public class HttpXmlRpcObjectBuilder implements XmlRpcObjectBuilder {

    /**
     * The resulting object.
     */
    private XmlRpcObject buildResult;

    /**
     * Holds the created object in the field buildResult.
     */
    @Override
    public void createIncomingRequest(String methodName, Object[] parameters) {
    	// Each create call replaces the previous result, so only the last object built during a
    	// parse is returned.
    	buildResult = HttpXmlRpcRequest.createIncomingRequest(methodName, parameters);
    }

    /**
     * Holds the created object in the field buildResult.
     */
    @Override
    public void createIncomingResponse(Object result) {
    	buildResult = HttpXmlRpcResponse.createIncomingResponse(result);
    }

    /**
     * Holds the created object in the field buildResult.
     */
    @Override
    public void createIncomingFaultResponse(int faultCode, String faultMessage) {
    	buildResult = HttpXmlRpcResponse.createIncomingFaultResponse(faultCode, faultMessage);
    }
    
    /**
     * Returns the result.
     *
     * @return built XML-RPC object
     */
    public XmlRpcObject getBuildResult() {
    	// Null when the parser never called a create method. The client reports that as no
    	// response from the server.
    	return buildResult;
    }
}
