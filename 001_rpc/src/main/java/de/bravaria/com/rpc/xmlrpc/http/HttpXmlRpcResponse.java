package de.bravaria.com.rpc.xmlrpc.http;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.xmlrpc.XmlRpcObjectSerializer;
import de.bravaria.com.rpc.xmlrpc.XmlRpcResponse;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * HTTP implementation of {@link XmlRpcObject} which represents an XML-RPC method response.<br>
 * The result may be of any type, so it is serialized and used by the toXml() method.
 */
public class HttpXmlRpcResponse implements XmlRpcObject,XmlRpcResponse {

    /**
     * For a fault this is the map of faultCode and faultString, so getResult() returns that map
     * rather than a return value.
     */
    private final Object _result;
    private String _serializedResult = null;
    private final boolean _fault;
    private String _faultMessage;
    private int _faultCode;

     /**
     * Creates an outgoing response with a single return value
     * @param response the return value, never null
     */
    public static HttpXmlRpcResponse createOutgoingResponse(Object response) throws RpcException {
        HttpXmlRpcResponse rpcResponse = new HttpXmlRpcResponse(response); 
        try
        {
          rpcResponse.serializeResult();
        }
        catch (Exception e)
        {
            throw new RpcException(RpcException.Codes.Server.XML_SERIALIZATION_ERROR, 
                "Could not serialize return value of RPC call to XML-RPC.", e);
        }
        return rpcResponse;        
    }

    /**
     * Creates an incoming response with a single return value
     * @param response the return value, never null
     */
    public static HttpXmlRpcResponse createIncomingResponse(Object response) {
        HttpXmlRpcResponse rpcResponse = new HttpXmlRpcResponse(response); 
        return rpcResponse;        
    }

    /**
     * The result is serialized here already, for incoming responses as well as outgoing ones.
     */
    private HttpXmlRpcResponse(Object response) {
        if (response == null) {
            throw new IllegalArgumentException("XmlRpc does not allow the response to be null!");
        }
        _result = response;
        _fault = false;
        serializeResult();
    }

    /**
     * Creates the serialized result from the object _result
     */
    private void serializeResult() {
        if (_result != null) {
            _serializedResult = XmlRpcObjectSerializer.serialize(_result);
        }
    }

    /**
     * Creates an outgoing response which signals a fault
     * @param faultCode the fault code
     * @param faultString the fault message, may be null
     */
    public static HttpXmlRpcResponse createOutgoingFaultResponse(int faultCode, String faultString) {
        HttpXmlRpcResponse response = new HttpXmlRpcResponse(faultCode, faultString); 
        response.serializeResult();
        return response;        
    }

    /**
     * Creates an incoming response which signals a fault
     * @param faultCode the fault code
     * @param faultString the fault message, may be null
     */
    public static HttpXmlRpcResponse createIncomingFaultResponse(int faultCode, String faultString) {
        HttpXmlRpcResponse rpcResponse = new HttpXmlRpcResponse(faultCode, faultString); 
        return rpcResponse;        
    }

    /**
     * Creates a response which signals an exception
     * @param faultCode the fault code
     * @param faultString the fault message, may be null
     */
    private HttpXmlRpcResponse(int faultCode, String faultString) {
        // A null message becomes "", so the fault struct always holds both members.
        if (faultString == null) {
            faultString = "";
        }
        _fault = true;

        // LinkedHashMap keeps faultCode before faultString in the serialized struct.
        HashMap<String, Object> faultMap = new LinkedHashMap<String, Object>(2);
        faultMap.put("faultCode", faultCode);
        faultMap.put("faultString", faultString);

        _result = faultMap;
        // These are set only here. For normal responses they stay 0 and null.
        _faultCode = faultCode;
        _faultMessage = faultString;
        serializeResult();
    }

    /**
     * Returns the XML-RPC XML for of this method response.
     *
     * @return the XML representation
     */
    @Override
    public String toXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\"?>");
        sb.append("<methodResponse>");
        // A fault is written as a fault element holding the struct and no params. A normal
        // response has exactly one param. Code 4 with message "x" gives <fault>, then the struct
        // {faultCode: 4, faultString: "x"}, then </fault>.
        if (_fault) {
        	if(_serializedResult == null) {
                throw new IllegalStateException("This is not an outgoing XML-RPC response.");
        	}
            sb.append("<fault>");
            sb.append(_serializedResult);
            sb.append("</fault>");
        }
        else {
            if (_result != null) {
            	if(_serializedResult == null) {
                    throw new IllegalStateException("This is not an outgoing XML-RPC response.");
            	}
                sb.append("<params>");
                sb.append("<param>");
                sb.append(_serializedResult);
                sb.append("</param>");
                sb.append("</params>");
            }
        }
        sb.append("</methodResponse>");
        return sb.toString();
    }

    @Override
    public Object getResult() {
        return _result;
    }

    @Override
    public boolean isFault() {
        return _fault;
    }

    @Override
    public String getFaultMessage() {
        return _faultMessage;
    }

    @Override
    public int getFaultCode() {
        return _faultCode;
    }
}
