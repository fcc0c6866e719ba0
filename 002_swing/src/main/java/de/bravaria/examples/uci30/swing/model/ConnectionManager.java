package de.bravaria.examples.uci30.swing.model;

import de.bravaria.integration.uci.v30.client.UciProxy;

/**
 * Opens and closes the connection of the demo client to the UCI server.
 */
public interface ConnectionManager {

    /**
     * Receives the proxy of each new connection.
     */
    public interface Events {

        void newUciProxy(UciProxy proxy);
    }

    /**
     * Connects over XMPP if <code>tryXmpp</code> is set, over HTTP otherwise.
     */
    void connect(boolean tryXmpp, String xmppHost, String httpHost, String httpCallbackHost, String sipId, String password);

    void disconnect();

    void setEventListener(Events listener);

}
