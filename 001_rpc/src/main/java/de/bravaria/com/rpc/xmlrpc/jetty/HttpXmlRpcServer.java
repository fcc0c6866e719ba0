package de.bravaria.com.rpc.xmlrpc.jetty;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;
import de.bravaria.com.rpc.server.RpcObjectRegistry;
import de.bravaria.com.rpc.server.RpcServerBase;
import de.bravaria.com.rpc.xmlrpc.http.URL;
import de.bravaria.com.rpc.xmlrpc.http.XmlRpcServlet;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.security.SslSocketConnector;
import org.mortbay.jetty.servlet.Context;
import org.mortbay.jetty.servlet.ServletHolder;

/**
 * A server, which handles XML-RPC requests by using an XML-RPC servlet. When the server is started, it creates an
 * instance of an HTTP server, attaches the XML-RPC servlet to it and lets it handle XML-RPC requests.
 */
public class HttpXmlRpcServer extends RpcServerBase<URL> {
    /**
     * The servlet is created once per server object and is reused on every startup. Authentication
     * and registry settings live in it, so they survive a shutdown and restart.
     */
    private XmlRpcServlet servlet = new XmlRpcServlet();
    private Server server;

    private String serverHost;
    private String serverPath;
    private int serverPort;
    /**
     * Defaults to http. Only the HTTPS factory methods change it, and createNewServer uses it to
     * choose the SSL connector.
     */
    private URL.Protocol serverProtocol = URL.Protocol.http;
    private String keyStorePath;
    private String keyStorePassword;
    private String trustStorePath;
    private String trustStorePassword;

    /**
     * Private so that instances come only from the factory methods, which validate host and port.
     */
    private HttpXmlRpcServer() {
    }

    /**
     * Creates a new HTTP XML-RPC server with the given configuration. The server is initialized, but not started yet:
     * To start serving requests, call {@link #startup()}.
     * 
     * @param serverHostName
     *            The host name, to which the server will bind. Cannot be empty.
     * @param serverPort
     *            The TCP port, to which the server will bind. Must be positive.
     * @param serverPath
     *            The path under which the server will listen for incoming RPC connections.
     * @return A new HttpRpcServer instance.
     */
    public static HttpXmlRpcServer createHttpServerWithHostName(String serverHostName, int serverPort, String serverPath) {
        Validate.notEmpty(serverHostName, "serverHostName=empty");
        if (serverPort <= 0)
            throw new IllegalArgumentException("serverPort<=0");
        // A null or empty path becomes "/". getServerAddress then reports "/" as well.
        if (StringUtils.isEmpty(serverPath))
            serverPath = "/";

        HttpXmlRpcServer server = new HttpXmlRpcServer();
        server.serverHost = serverHostName;
        server.serverPort = serverPort;
        server.serverPath = serverPath;
        return server;
    }

    /**
     * Creates a new HTTP XML-RPC server with the given configuration. The server is initialized, but not started yet:
     * To start serving requests, call {@link #startup()}.<br>
     * This method will determine the host name to which the server will bind automatically; this functionality may not
     * work as expected with localhost-based configurations.
     * 
     * @param serverPort
     *            The TCP port, to which the server will bind. Must be positive.
     * @param serverPath
     *            The path under which the server will listen for incoming RPC connections.
     * @return A new HttpRpcServer instance.
     */
    public static HttpXmlRpcServer createHttpServerWithAutomaticHostName(int serverPort, String serverPath) throws RpcException {
        String serverHostName = determinHostName();
        return createHttpServerWithHostName(serverHostName, serverPort, serverPath);
    }

    /**
     * Uses the canonical name of the local host, which is both the bind host and the host in
     * getServerAddress. An UnknownHostException is wrapped as TRANSPORT_FAILURE.
     */
    private static String determinHostName() throws RpcException {
        try {
            InetAddress addr = InetAddress.getLocalHost();
            return addr.getCanonicalHostName();
        } catch (UnknownHostException e) {
            throw new RpcException(RpcException.Codes.Server.TRANSPORT_FAILURE, "Could not determine host name", e);
        }
    }

    /**
     * Creates a new HTTPS XML-RPC server with the given configuration. The server is initialized, but not started yet:
     * To start serving requests, call {@link #startup()}.
     * 
     * @param serverHostName
     *            The host name, to which the server will bind. Cannot be empty.
     * @param serverPort
     *            The TCP port, to which the server will bind. Must be positive.
     * @param serverPath
     *            The path under which the server will listen for incoming RPC connections.
     * @param keyStorePath
     *            The file system path to the key store used for the ssl connection.
     * @param keyStorePassword
     *            The password used to access the key store.
     * @param trustStorePath
     *            The file system path to the trust store used for the ssl connection.
     * @param trustStorePassword
     *            The password used to access the trust store.
     * @return A new HttpsRpcServer instance.
     */
    public static HttpXmlRpcServer createHttpsServerWithHostName(String serverHostName, int serverPort, String serverPath,
            String keyStorePath, String keyStorePassword, String trustStorePath, String trustStorePassword) {
        // The store arguments are checked before host and port. Passwords may be empty but not
        // null.
        Validate.notEmpty(keyStorePath, "keyStorePath=empty");
        Validate.notNull(keyStorePassword, "keyStorePassword=null");
        Validate.notEmpty(trustStorePath, "trustStorePath=empty");
        Validate.notNull(trustStorePassword, "trustStorePassword=null");

        // Reuses the HTTP factory for host, port and path checks. The protocol is switched to
        // https afterwards, so startupImpl builds an SSL connector instead of a plain one.
        HttpXmlRpcServer server = createHttpServerWithHostName(serverHostName, serverPort, serverPath);
        
        server.keyStorePath = keyStorePath; 
        server.keyStorePassword = keyStorePassword;
        server.trustStorePath = trustStorePath;
        server.trustStorePassword = trustStorePassword;
        server.serverProtocol = URL.Protocol.https;

        return server;
    }

    /**
     * Creates a new HTTPS XML-RPC server with the given configuration. The server is initialized, but not started yet:
     * To start serving requests, call {@link #startup()}.<br>
     * This method will determine the host name to which the server will bind automatically; this functionality may not
     * work as expected with localhost-based configurations.
     * 
     * @param serverPort
     *            The TCP port, to which the server will bind. Must be positive.
     * @param serverPath
     *            The path under which the server will listen for incoming RPC connections.
     * @param keyStorePath
     *            The file system path to the key store used for the ssl connection.
     * @param keyStorePassword
     *            The password used to access the key store.
     * @param trustStorePath
     *            The file system path to the trust store used for the ssl connection.
     * @param trustStorePassword
     *            The password used to access the trust store.
     * @return A new HttpsRpcServer instance.
     */
    public static HttpXmlRpcServer createHttpsServerWithAutomaticHostName(int serverPort, String serverPath,
             String keyStorePath, String keyStorePassword, String trustStorePath, String trustStorePassword) throws RpcException {
        String serverHostName = determinHostName();
        return createHttpsServerWithHostName(serverHostName, serverPort, serverPath, keyStorePath,
                keyStorePassword, trustStorePath, trustStorePassword);
    }
    
    /**
     * Stops the underlying Jetty server.
     */
    protected void shutdownImpl() throws RpcException {
        // server is cleared in finally, so even a failed stop leaves no old Jetty instance behind.
        // The next startup always builds a new one.
        try {
            server.stop();
        } catch (Exception e) {
            throw new RpcException(RpcException.Codes.Server.TRANSPORT_FAILURE, "Could not stop Jetty server.", e);
        } finally {
            server = null;
        }
    }

    /**
     * Creates and starts the underlying Jetty server. Will initialize the servlet.
     */
    protected void startupImpl() throws RpcException {
        // The order matters: the server and its connector must exist before the context can attach
        // to it, and the servlet is deployed before start so the first request is already routed.
        // On any failure the half-built server is dropped, so a retry starts from scratch.
        try {
            createNewServer();
            deployRpcServlet();
            server.start();
        } catch (Exception e) {
            server = null;
            throw new RpcException(RpcException.Codes.Server.TRANSPORT_FAILURE, "Could not start Jetty server.", e);
        }
    }

    private void createNewServer() throws RpcException {
        if (serverProtocol == URL.Protocol.https || serverProtocol == URL.Protocol.ehttps)
            createNewHttpsServer();
        else
            createNewHttpServer();
    }

    private void createNewHttpServer() {
        server = new Server(serverPort);
        // Server(int) creates a single connector for the port. Setting its host limits the bind
        // address to serverHost.
        server.getConnectors()[0].setHost(serverHost);
    }

    private void createNewHttpsServer() {
        SslSocketConnector sslConnector = new SslSocketConnector();
        sslConnector.setPort(serverPort);
        sslConnector.setHost(serverHost);
        sslConnector.setKeystore(keyStorePath);
        sslConnector.setKeyPassword(keyStorePassword);
        sslConnector.setTruststore(trustStorePath);
        sslConnector.setTrustPassword(trustStorePassword);

        // No port is given here, so the SSL connector added next is the only connector.
        server = new Server();
        server.addConnector(sslConnector);
    }

    private void deployRpcServlet() {
        // The context registers itself as handler of the new server at "/" with sessions enabled.
        // The servlet is then mapped to serverPath inside it.
        Context root = new Context(server, "/", Context.SESSIONS);
        root.addServlet(new ServletHolder(servlet), serverPath);
    }

    /**
     * Enables authentication processing for this server if it is not already enabled. The argument converter will be
     * used to extract an authentication token out of every incoming request.
     * 
     * @param authTokenConverter
     *            The converter to be used for authentication. Must not be <code>null</code>.
     * @see #disableAuthentication()
     * @see #isAuthenticationEnabled()
     */
    public void enableAuthentication(RpcAuthTokenConverter<? super URL, ? extends RpcAuthToken> authTokenConverter) {
        // The setting is kept in both the base class and the servlet. isAuthenticationEnabled
        // reads only the servlet, so both calls must stay together.
        super.enableAuthentication(authTokenConverter);
        this.servlet.enableAuthentication(authTokenConverter);
    }

    /**
     * Returns <code>true</code> if authentication is currently enabled, <code>false</code> otherwise. Authentication is
     * disabled by default.
     * 
     * @see #enableAuthentication(RpcAuthTokenConverter)
     * @see #disableAuthentication()
     */
    public boolean isAuthenticationEnabled() {
        return this.servlet.isAuthenticationEnabled();
    }

    /**
     * Disables authentication processing for this server. Every incoming request will now be processed directly without
     * any associated authentication tokens. The authentication converter previously installed with
     * {@link #enableAuthentication(RpcAuthTokenConverter)} will be discarded. This is the default configuration.
     * 
     * @see #enableAuthentication(RpcAuthTokenConverter)
     * @see #isAuthenticationEnabled()
     */
    public void disableAuthentication() {
        super.disableAuthentication();
        this.servlet.disableAuthentication();
    }

    /**
     * Returns the object registry to be used for incoming RPC requests. Every object registered in this registry will
     * be accessible for clients by using the XML-RPC protocol.
     * 
     * @return The registry, in which all objects accessible with this server are stored.
     * @see #setRegistry(RpcObjectRegistry)
     */
    public RpcObjectRegistry getRegistry() {
        // Read from the servlet, which setRegistry keeps in step with the base class.
        return this.servlet.getRegistry();
    }

    /**
     * Sets this HTTP server's object registry.
     * 
     * @param registry
     *            The registry to be used for incoming RPC requests. Must not be <code>null</code>.
     * @see #getRegistry()
     */
    public void setRegistry(RpcObjectRegistry registry) {
        super.setRegistry(registry);
        this.servlet.setRegistry(registry);
    }

    /**
     * Returns the {@link URL} under which the server listens for incoming RPC requests.
     * 
     * @see #getDefaultServerTransportToken()
     */
    public URL getServerAddress() {
        // Built anew on each call from the configured values. The host is the configured name, not
        // an address reported by Jetty.
        return new URL(serverProtocol, serverHost, serverPort, serverPath);
    }
}
