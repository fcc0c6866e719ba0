package de.bravaria.com.rpc.xmlrpc.http;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.xmlrpc.XmlRpcObjectSerializer;

/**
 * HTTP implementation of {@link XmlRpcObject} which represents an XML-RPC method call
 */
public class HttpXmlRpcRequest implements XmlRpcObject {

    private final String _methodName;
    private final Object[] _parameters;
    /**
     * Filled only by createOutgoingRequest; stays null for incoming requests.
     */
    private String[] _serializedParameters;

    /**
     * Factory method for outgoing method calls; serializes the parameters.
     * @param methodName name of the called method, never null
     * @param parameters call parameters, may be null
     * @return the request
     */
    public static HttpXmlRpcRequest createOutgoingRequest(String methodName, Object[] parameters) throws RpcException{
        HttpXmlRpcRequest request =  new HttpXmlRpcRequest(methodName, parameters);
        try
        {
          // Serializes eagerly, so a serializer error surfaces here as XML_SERIALIZATION_ERROR
          // rather than later in toXml().
          request.serializeParameters();
        }
        catch (Exception e)
        {
            throw new RpcException(RpcException.Codes.Client.XML_SERIALIZATION_ERROR, 
                "Could not serialize parameter values of RPC call to XML-RPC.", e);
        }
        return request;
    }

    /**
     * Factory method for incoming method calls.
     * @param methodName name of the called method, never null
     * @param parameters call parameters, may be null
     * @return the request
     */
    public static HttpXmlRpcRequest createIncomingRequest(String methodName, Object[] parameters) {
        return new HttpXmlRpcRequest(methodName, parameters);
    }


    /**
     *
     * @param methodName name of the called method, never null
     * @param parameters call parameters, may be null
     */
    private HttpXmlRpcRequest(String methodName, Object[] parameters) {
        if (methodName == null)
        {
            throw new IllegalArgumentException("method name must not be null");
        }
        _methodName = methodName;
        _parameters = parameters;
    }

    /**
     * Serializes the value of _parameters locally into _serializedParameters
     */
    private void serializeParameters() {
        // Null parameters leave _serializedParameters null, and toXml() then writes no params
        // element. An empty array gives an empty params element.
        if (_parameters != null) {
        	_serializedParameters = new String[_parameters.length];
            for (int i = 0; i < _parameters.length; i++) {
            	_serializedParameters[i] = XmlRpcObjectSerializer.serialize(_parameters[i]);
            }
        }
    }

    /**
     * Returns the XML-RPC XML for of this method call.
     *
     * @return the XML representation
     */
    @Override
    public String toXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\"?>");
        sb.append("<methodCall>");
        sb.append("<methodName>").append(_methodName).append("</methodName>");
        if (_parameters != null) {
        	// Incoming requests hold only raw parameters, so rendering them is refused. With null
        	// parameters, both kinds render.
        	if(_serializedParameters == null) {
                throw new IllegalStateException("This is not an outgoing XML-RPC request.");
        	}
            sb.append("<params>");
            // One param element per parameter, in order. Two parameters give
            // <params><param>a</param><param>b</param></params>, where a and b are their
            // serialized values.
            for (String parameter : _serializedParameters) {
                sb.append("<param>").append(parameter).append("</param>");
            }
            sb.append("</params>");
        }
        sb.append("</methodCall>");
        return sb.toString();
    }


    /**
     * Returns the method name of this RPC call
     *
     * @return method name
     */
    public String getMethodName() {
        return _methodName;
    }

    /**
     * Returns the params for this RPC call
     *
     * @return params
     */
    public Object[] getParameters() {
        return _parameters;
    }
}
