package de.bravaria.com.rpc.xmlrpc.smack;

import de.bravaria.com.rpc.xmlrpc.XmlRpcObjectBuilder;

import org.jivesoftware.smack.packet.IQ;

/**
 * A builder object that constructs objects of type {@link XmlRpcRequestPacket} and {@link XmlRpcResponsePacket} out of
 * instance variables of its fields. 
 */
public class XmppXmlRpcObjectBuilder implements XmlRpcObjectBuilder {
    /**
     * Holds only the most recent packet; each create call replaces it. Null before the first call.
     */
    private IQ buildResult;

    /**
     * Uses the incoming factories, which do no serialization, so building never raises
     * RpcException.
     */
    public void createIncomingRequest(String methodName, Object[] params) {
        buildResult = XmlRpcRequestPacket.createIncomingRequest(methodName, params);
    }

    public void createIncomingResponse(Object returnValue) {
        buildResult = XmlRpcResponsePacket.createIncomingResponse(returnValue);
    }

    public void createIncomingFaultResponse(int faultCode, String faultString) {
        buildResult = XmlRpcResponsePacket.createIncomingFaultResponse(faultCode, faultString);
    }

    public IQ getBuildResult() {
        return buildResult;
    }
}
