package de.bravaria.com.rpc.xmlrpc.smack;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.xmlrpc.XmlRpcObjectSerializer;

import org.jivesoftware.smack.packet.IQ;

/**
 * An XMPP packet that represents an xml-rpc request to be transmitted over xmpp tunnels. It has methods to create an
 * outgoing request or parse an incoming request and provides metods to access the request's parameter values.
 */
public class XmlRpcRequestPacket extends IQ {
    private final String _methodName;
    private final Object[] _parameters;
    private String[] _serializedParameters;

    /**
     * Creates a new XmlRpcRequestPacket that represents a xml-rpc request to be sent over a jabber connection.
     * 
     * @throws RpcException
     *             If the parameter values could not be serialized.
     */
    public static XmlRpcRequestPacket createOutgoingRequest(String methodName, Object[] params) throws RpcException {
        // Serializing right away turns serializer errors into an RpcException with
        // XML_SERIALIZATION_ERROR here, rather than later when the packet XML is produced for
        // sending.
        XmlRpcRequestPacket packet = new XmlRpcRequestPacket(methodName, params);
        try {
            packet.serializeParameters();
        } catch (Exception e) {
            throw new RpcException(RpcException.Codes.Client.XML_SERIALIZATION_ERROR,
                    "Could not serialize parameter values of RPC call to XML-RPC.", e);
        }
        return packet;
    }

    /**
     * Incoming requests keep the parsed values only. They are serialized lazily if
     * getChildElementXML is ever called.
     */
    public static XmlRpcRequestPacket createIncomingRequest(String methodName, Object[] params) {
        XmlRpcRequestPacket packet = new XmlRpcRequestPacket(methodName, params);
        return packet;
    }

    /**
     * Creates a new instance with the given parameters. This packet represents a xml-rpc request.
     */
    private XmlRpcRequestPacket(String methodName, Object[] params) {
        if (methodName == null)
            throw new IllegalArgumentException("method name must not be null");

        _methodName = methodName;
        _parameters = params;
        // IQ type SET marks the packet as a request in the jabber:iq:rpc exchange.
        setType(IQ.Type.SET);
    }

    private void serializeParameters() {
        if (_parameters != null) {
            _serializedParameters = new String[_parameters.length];

            for (int i = 0; i < _parameters.length; i++) {
                _serializedParameters[i] = XmlRpcObjectSerializer.serialize(_parameters[i]);
            }
        }
    }

    /**
     * Null parameters produce a methodCall with no params element, while an empty array produces
     * an empty params element.
     */
    public String getChildElementXML() {
        StringBuilder sb = new StringBuilder();
        sb.append("<query xmlns='jabber:iq:rpc'>");
        sb.append("<methodCall>");
        sb.append("<methodName>");
        sb.append(_methodName);
        sb.append("</methodName>");
        if (_parameters != null) {
            if (_serializedParameters == null) {
                serializeParameters();
            }
            sb.append("<params>");
            for (String s : _serializedParameters) {
                sb.append("<param>");
                sb.append(s);
                sb.append("</param>");
            }

            sb.append("</params>");
        }

        sb.append("</methodCall>");
        sb.append("</query>");

        return sb.toString();
    }

    public String getMethodName() {
        return _methodName;
    }

    public Object[] getParameters() {
        return _parameters;
    }
}
