/*
 * Sends one XML-RPC call over an XMPP connection and waits for the matching reply. processRequest
 * has createOutgoingPacket build a request packet addressed to the request's target JID. It then
 * registers a collector for IQ packets with that packet's ID, sends the packet, and blocks for up
 * to the call timeout. A response's result is stored on the request. Faults, silence, XMPP errors
 * and other IQ types become RpcExceptions.
 */
package de.bravaria.com.rpc.xmlrpc.smack;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.xmlrpc.XmlRpcOutgoingRequestProcessor;
import de.bravaria.com.rpc.xmlrpc.XmlRpcResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;

/**
 * This class is responsible for the execution of an outgoing request on the client side with '<i>XML-Rpc over
 * XMPP</i>' for one specified connection to an XMPP server.
 */
public class XmppXmlRpcOutgoingRequestProcessor extends XmlRpcOutgoingRequestProcessor<JID> {

    /**
     * Used to send the call, to collect the reply and to supply the sender address.
     */
    private final Connection connection;
    /**
     * Replaced by createOutgoingPacket on each call; its packet ID is what the reply filter
     * matches.
     */
    private XmlRpcRequestPacket packet;

    private static final Log log = LogFactory.getLog(XmppXmlRpcOutgoingRequestProcessor.class);

    /**
     * Creates a new client call processor for a client call to an XML-Rpc server over the specified connection.
     * 
     * @param connection
     *            The only connection to the server responsible for this processor.
     */
    XmppXmlRpcOutgoingRequestProcessor(final Connection connection) {
        this.connection = connection;
    }

    @Override
    protected void processRequest() throws RpcException {
        createOutgoingPacket();

        // The reply reuses the request's packet ID, so this filter only passes IQ answers to this
        // particular call.
        final PacketFilter packetFilter = new AndFilter(new PacketIDFilter(packet.getPacketID()),
                new PacketTypeFilter(IQ.class));
        PacketCollector packetCollector = null;

        if (log.isTraceEnabled()) {
            log.trace("Sending XML-RPC call: " + packet.toXML());
        }
        try {
            // The collector is registered before sending, so a reply that arrives right after the
            // send is not missed.
            packetCollector = connection.createPacketCollector(packetFilter);
            connection.sendPacket(packet);
        }
        catch (final Exception e) {
            log.debug("Could not send XML-RPC call over XMPP", e);
            throw new RpcException(RpcException.Codes.Client.TRANSPORT_FAILURE, "Could not send XML-RPC call over XMPP", e);
        }
        // nextResult returns null when nothing matching arrives within the timeout, which leads to
        // NO_RESPONSE_FROM_SERVER below.
        final IQ iq = (IQ) packetCollector.nextResult(getTimeoutForCall());
        if (iq != null) {
            if (log.isTraceEnabled()) {
                log.trace("Received XML-RPC reslut: " + iq.toXML());
            }
        }
        // Removes the collector from the connection once waiting is over.
        packetCollector.cancel();

        if (iq instanceof XmlRpcResponse) {
            final XmlRpcResponse response = (XmlRpcResponse) iq;
            throwExceptionOnXmlRpcFault(response);
            request.setReturnValue(response.getResult());
            return;
        }
        else if (iq == null) {
            throw new RpcException(RpcException.Codes.Client.NO_RESPONSE_FROM_SERVER, "No response from XML-RPC server.");
        }
        else if (iq.getType() == IQ.Type.ERROR) {
            throw new RpcException(RpcException.Codes.Client.TRANSPORT_FAILURE, "XMPP error while sending XMl-RPC call: " + iq.getError());
        }
        else {
            throw new RpcException(RpcException.Codes.Client.TRANSPORT_FAILURE, "XMPP response type " + iq.getClass().getName() + " unexpected.");
        }
    }

    private void createOutgoingPacket() throws RpcException {
        // The target transport token is the server's JID, used as the packet's recipient.
        final JID serverJid = request.getTargetTransportToken();
        packet = XmlRpcRequestPacket.createOutgoingRequest(request.getRpcMethodName(), request.getParameters());
        packet.setFrom(connection.getUser());
        packet.setTo(serverJid.toString());
    }
}
