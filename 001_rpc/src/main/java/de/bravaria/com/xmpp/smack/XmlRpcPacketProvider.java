package de.bravaria.com.xmpp.smack;

import de.bravaria.com.rpc.xmlrpc.XmlRpcObjectParser;
import de.bravaria.com.rpc.xmlrpc.smack.XmppXmlRpcObjectBuilder;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Smack IQ provider for <code>&lt;query xmlns="jabber:iq:rpc"&gt;</code>: parses the XML-RPC call or response in it
 * into an XmlRpcRequestPacket or XmlRpcResponsePacket.
 */
public class XmlRpcPacketProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        XmppXmlRpcObjectBuilder builder = new XmppXmlRpcObjectBuilder();
        // reads up to the closing query element
        new XmlRpcObjectParser(builder, "query").parse(parser);
        return builder.getBuildResult();
    }
}
