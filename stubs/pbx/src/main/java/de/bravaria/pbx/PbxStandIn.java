// Stand-in for the PBX's UCI server (it runs inside the telephone system, whose host can't be had here).
package de.bravaria.pbx;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.direct.DirectRpcServer;
import de.bravaria.com.rpc.server.RpcServer;
import de.bravaria.com.rpc.xmlrpc.jetty.HttpXmlRpcServer;
import de.bravaria.com.rpc.xmlrpc.smack.XmppXmlRpcServer;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.session.Logins;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * The PBX stand-in: serves the UCI 3.0 and 2.2 requests from in-memory state over HTTP XML-RPC (at
 * {@value #HTTP_PATH}), over XMPP (as bravaria.xmpp.uci/{@value #XMPP_RESOURCE} on the local prosody) and in-JVM
 * (as the direct server {@value #DIRECT_SERVER_NAME}), and sends each client its events over its own transport.
 * <p>
 * Settings and data come from {@code pbx.properties} in the resources (or the file named by the setting "data"),
 * overridden by system properties "pbx.KEY" and then by the properties given to {@link #start(Properties)}:
 * http.host, http.port, xmpp.enabled, xmpp.host, xmpp.port, xmpp.service, xmpp.user, xmpp.password.
 */
public class PbxStandIn {

    private static final Log log = LogFactory.getLog(PbxStandIn.class);

    public static final String DIRECT_SERVER_NAME = "bravaria.direct.uci";
    public static final String HTTP_PATH = "/xml-rpc";
    public static final String XMPP_RESOURCE = "BRAVARIA";

    private final Pbx pbx;
    private final List<RpcServer<?>> servers = new ArrayList<RpcServer<?>>();
    private XMPPConnection xmppConnection;

    private PbxStandIn(Properties settings) {
        this.pbx = new Pbx(settings);
    }

    /**
     * Starts the stand-in with its servers.
     *
     * @param overrides settings that override those of the data file and the system properties, e.g.
     *            http.port=8080, xmpp.enabled=false
     * @throws RpcException if a server could not be started (the others are stopped again)
     */
    public static PbxStandIn start(Properties overrides) throws RpcException {
        PbxStandIn standIn = new PbxStandIn(settings(overrides));
        try {
            standIn.startServers();
        } catch (RpcException e) {
            standIn.stop();
            throw e;
        }
        return standIn;
    }

    private static Properties settings(Properties overrides) throws RpcException {
        Properties settings = new Properties();
        String file = overrides.getProperty("data", System.getProperty("pbx.data"));
        try (InputStream in = file != null ? new FileInputStream(file)
                : PbxStandIn.class.getResourceAsStream("/pbx.properties")) {
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RpcException(RpcException.Codes.Server.TRANSPORT_FAILURE, "Could not read the data file " + file, e);
        }
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("pbx.")) {
                settings.setProperty(key.substring(4), System.getProperty(key));
            }
        }
        settings.putAll(overrides);
        return settings;
    }

    private void startServers() throws RpcException {
        Services services = new Services(pbx);

        DirectRpcServer direct = DirectRpcServer.createWithServerName(DIRECT_SERVER_NAME);
        direct.enableAuthentication(new Logins.Direct(pbx));
        start(direct, services);

        HttpXmlRpcServer http = HttpXmlRpcServer.createHttpServerWithHostName(
                pbx.getSetting("http.host", "localhost"), Integer.parseInt(pbx.getSetting("http.port", "80")),
                HTTP_PATH);
        http.enableAuthentication(new Logins.Http(pbx));
        start(http, services);

        if (Boolean.parseBoolean(pbx.getSetting("xmpp.enabled", "true"))) {
            String host = pbx.getSetting("xmpp.host", "localhost");
            String user = pbx.getSetting("xmpp.user", "bravaria.xmpp.uci");
            ConnectionConfiguration config = new ConnectionConfiguration(host,
                    Integer.parseInt(pbx.getSetting("xmpp.port", "5222")), pbx.getSetting("xmpp.service", host));
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            xmppConnection = new XMPPConnection(config);
            // created before the login, so that the XML-RPC packets are known when the first one arrives
            XmppXmlRpcServer xmpp = XmppXmlRpcServer.createWithExistingConnection(xmppConnection);
            try {
                xmppConnection.connect();
                xmppConnection.login(user, pbx.getSetting("xmpp.password", ""), XMPP_RESOURCE);
            } catch (XMPPException e) {
                throw new RpcException(RpcException.Codes.Server.TRANSPORT_FAILURE, "Could not log in to the XMPP server on " + host + " as " + user
                        + " (is prosody running? see stubs/pbx/prosody.sh)", e);
            }
            xmpp.enableAuthentication(new Logins.Xmpp(pbx, xmppConnection));
            start(xmpp, services);
        }
    }

    private void start(RpcServer<?> server, Services services) throws RpcException {
        server.setRegistry(services.getRegistry());
        server.startup();
        servers.add(server);
        log.info("PBX stand-in serves UCI at " + server.getServerAddress().getIdentifierString());
    }

    /** Stops the servers; the clients' next requests fail. */
    public void stop() {
        for (RpcServer<?> server : servers) {
            try {
                server.shutdown();
            } catch (RpcException e) {
                log.warn("stop: Could not shut down " + server.getServerAddress().getIdentifierString(), e);
            }
        }
        servers.clear();
        if (xmppConnection != null) {
            xmppConnection.disconnect();
        }
        pbx.shutdown();
    }

    /** @return the stand-in's state, e.g. to look at or change it from a test */
    public Pbx getPbx() {
        return pbx;
    }

    /**
     * Starts the stand-in and runs it until the JVM is stopped (Ctrl-C).
     */
    public static void main(String[] args) throws Exception {
        final PbxStandIn standIn = start(new Properties());
        final CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                standIn.stop();
                stopped.countDown();
            }
        });
        log.info("PBX stand-in is running; stop it with Ctrl-C.");
        stopped.await();
    }
}
