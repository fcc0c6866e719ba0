/*
 * Connects to the server over XMPP or HTTP, depending on a flag, and hands the resulting proxy to
 * one listener. Every connect path builds a transport factory, then calls connectWithProxyFactory.
 * That method disconnects any current proxy, creates a new one from the factory, starts its
 * connection and notifies the listener. The proxy is the only connection state this class keeps.
 * The listener must be set before connect to receive the new proxy.
 */
package de.bravaria.examples.uci30.swing.model;

import de.bravaria.integration.uci.v30.client.UciProxy;
import de.bravaria.integration.uci.v30.client.UciProxyFactory;
import de.bravaria.integration.uci.v30.client.transport.UcpTransportFactory;
import de.bravaria.integration.uci.v30.client.transport.http.HttpUcpTransportFactory;
import de.bravaria.integration.uci.v30.client.transport.xmpp.XmppUcpTransportFactory;

import java.util.Date;

public class UciConnectionManager implements ConnectionManager {

    private UciProxy uciProxy;
    private Events listener;

    @Override
    public void connect(boolean tryXmpp, String xmppHost, String httpHost, String httpCallbackHost, String sipId, String password) {
        // When tryXmpp is true only xmppHost is used, and when it is false only the two HTTP hosts
        // are used.
        if (tryXmpp) {
            connectUsingXmpp(xmppHost, sipId, password);
        } else {
            connectUsingHttp(httpHost, httpCallbackHost, sipId, password);
        }
    }

    private void connectUsingHttp(String httpHost, String httpCallbackHost, String sipId, String password) {
        // The ports are fixed here: the callback host is paired with 8181 and the server host with
        // 80, whatever hosts are passed in.
        UcpTransportFactory ucpTransportFactory = new HttpUcpTransportFactory(httpCallbackHost, 8181, httpHost, 80, false, null, null);
        connectWithProxyFactory(ucpTransportFactory, sipId, password);
    }

    private void connectUsingXmpp(String xmppHost, String sipId, String password) {
        Date date = new Date();
        // Appending the current millisecond time gives each connection a different client name,
        // unless two connects happen in the same millisecond; the port is fixed at 5222.
        UcpTransportFactory ucpTransportFactory = new XmppUcpTransportFactory("UCI-3.0-Demo-Client-" + date.getTime(), xmppHost, 5222, false);
        connectWithProxyFactory(ucpTransportFactory, sipId, password);
    }

    private void connectWithProxyFactory(UcpTransportFactory ucpTransportFactory, String sipId, String password) {
        // Closes the previous proxy before the field is overwritten; otherwise its connection
        // would stay open with no reference left to reach it.
        disconnect();

        final UciProxyFactory uciProxyFactory = UciProxyFactory.createWithTransportFactory(ucpTransportFactory);
        uciProxy = uciProxyFactory.createUciProxy(sipId, password);
        uciProxy.connectAsync();
        // The listener is told about the proxy as soon as connectAsync returns.
        sendNewUciProxyEvents();
    }

    @Override
    public void disconnect() {
        // The field is null only before the first connect. It is not cleared afterwards, so a
        // second call disconnects the same proxy again.
        if (uciProxy != null) {
            uciProxy.disconnect();
        }
    }

    private void sendNewUciProxyEvents() {
        // With no listener the new proxy is announced to nobody, and a listener set later is not
        // told about it.
        if (listener != null) {
            listener.newUciProxy(uciProxy);
        }
    }

    @Override
    public void setEventListener(Events listener) {
        // Holds one listener only; each call replaces the previous one.
        this.listener = listener;
    }

}
