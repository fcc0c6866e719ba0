package de.bravaria.com.rpc.xmlrpc.smack;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.xmlrpc.XmlRpcObjectSerializer;
import de.bravaria.com.rpc.xmlrpc.XmlRpcResponse;

import java.util.HashMap;

import org.jivesoftware.smack.packet.IQ;

/**
 * An XMPP packet that represents an xml-rpc response, which is transmitted over a xmpp tunnel. It has methods to
 * instantiate a new outgoing response or parse a received response and it provides method to access the response's
 * values.
 */
public class XmlRpcResponsePacket extends IQ implements XmlRpcResponse {
    /**
     * For a fault this holds a map with the keys "faultCode" and "faultString"; otherwise it holds
     * the non-null return value.
     */
    private final Object _result;
    private String _serializedResult;
    private final boolean _fault;
    private String _faultMessage;
    private int _faultCode;

    /**
     * Serializing right away turns serializer errors into an RpcException with the server
     * XML_SERIALIZATION_ERROR code.
     */
    public static XmlRpcResponsePacket createOutgoingResponse(Object response) throws RpcException {
        XmlRpcResponsePacket packet = new XmlRpcResponsePacket(response);
        try {
            packet.serializeResult();
        } catch (Exception e) {
            throw new RpcException(RpcException.Codes.Server.XML_SERIALIZATION_ERROR,
                    "Could not serialize return value of RPC call to XML-RPC.", e);
        }
        return packet;
    }

    public static XmlRpcResponsePacket createIncomingResponse(Object response) {
        XmlRpcResponsePacket packet = new XmlRpcResponsePacket(response);
        return packet;
    }

    /**
     * There is no wrapping here, so an error while serializing the fault map propagates unchanged.
     */
    public static XmlRpcResponsePacket createOutgoingFaultResponse(int faultCode, String faultString) {
        XmlRpcResponsePacket packet = new XmlRpcResponsePacket(faultCode, faultString);
        packet.serializeResult();
        return packet;
    }

    public static XmlRpcResponsePacket createIncomingFaultResponse(int faultCode, String faultString) {
        XmlRpcResponsePacket packet = new XmlRpcResponsePacket(faultCode, faultString);

        return packet;
    }

    /**
     * Creates a new instance with the given parameter values. The instance represents a regular xml-rpc response, that
     * is with the given result value and with no indication of error.
     */
    private XmlRpcResponsePacket(Object response) {
        // Null is rejected, so a non-fault packet always carries a result.
        if (response == null)
            throw new IllegalArgumentException("XmlRpc does not allow the response to be null!");
        _fault = false;
        _result = response;
        setType(IQ.Type.RESULT);
    }

    private void serializeResult() {
        if (_result != null) {
            _serializedResult = XmlRpcObjectSerializer.serialize(_result);
        }
    }

    /**
     * Creates a new instance with the given parameters. This instance represents a special xml-rpc response, that is an
     * error-response. Its values can be accessed through its {@link #getResult()} property, that holds a map with the
     * keys "faultCode" and "faultString" being populated with the given parameter values.
     */
    private XmlRpcResponsePacket(int faultCode, String faultString) {
        // A null message becomes "", so the fault map always has both entries and getFaultMessage
        // never returns null for a fault.
        if (faultString == null)
            faultString = "";
        _fault = true;
        HashMap<String, Object> faultMap = new HashMap<String, Object>();
        faultMap.put("faultCode", faultCode);
        faultMap.put("faultString", faultString);
        _result = faultMap;
        _faultCode = faultCode;
        _faultMessage = faultString;

        // Faults also use IQ type RESULT. The error is signalled by the fault element in the body,
        // not by the IQ type.
        setType(IQ.Type.RESULT);
    }

    /**
     * A fault body serializes the map directly inside fault; a normal body wraps the value in
     * params/param.
     */
    public String getChildElementXML() {
        StringBuilder sb = new StringBuilder();
        if (_fault) {
            if (_serializedResult == null)
                serializeResult();

            sb.append("<query xmlns='jabber:iq:rpc'>");
            sb.append("<methodResponse>");
            sb.append("<fault>");
            sb.append(_serializedResult);
            sb.append("</fault>");
            sb.append("</methodResponse>");
            sb.append("</query>");
        } else {
            sb.append("<query xmlns='jabber:iq:rpc'>");
            sb.append("<methodResponse>");
            if (_result != null) {
                if (_serializedResult == null) {
                    serializeResult();
                }

                sb.append("<params>");
                sb.append("<param>");
                sb.append(_serializedResult);
                sb.append("</param>");
                sb.append("</params>");
            }

            sb.append("</methodResponse>");
            sb.append("</query>");
        }

        return sb.toString();
    }

    public Object getResult() {
        return _result;
    }

    public boolean isFault() {
        return _fault;
    }

    public String getFaultMessage() {
        return _faultMessage;
    }

    /**
     * Returns 0 for non-fault responses.
     */
    public int getFaultCode() {
        return _faultCode;
    }
}
