/*
 * Runs each RPC transport end to end inside the test JVM. A server gets a registry holding one
 * implementation, is started, called through a client proxy and shut down in a finally block. The
 * HTTP and direct tests also enable authentication through a Login subclass that turns the
 * caller's transport token into a User or throws. EchoImpl then prefixes its result with that
 * user's name, and a refused token must reach the caller as AUTH_CONVERTER_EXCEPTION. Two more
 * HTTP tests check that int arrays and File parameters and results cross the wire intact.
 */
package de.bravaria.com.rpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.bravaria.com.rpc.annotation.RpcAuthRequired;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.com.rpc.client.RpcClient;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.authentication.RpcAuth;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;
import de.bravaria.com.rpc.direct.DirectRpcClient;
import de.bravaria.com.rpc.direct.DirectRpcServer;
import de.bravaria.com.rpc.direct.DirectTransportToken;
import de.bravaria.com.rpc.server.RpcObjectRegistry;
import de.bravaria.com.rpc.xmlrpc.http.HttpXmlRpcClient;
import de.bravaria.com.rpc.xmlrpc.http.URL;
import de.bravaria.com.rpc.xmlrpc.jetty.HttpXmlRpcServer;
import de.bravaria.com.rpc.xmlrpc.smack.JID;
import de.bravaria.com.rpc.xmlrpc.smack.XmppXmlRpcClient;
import de.bravaria.com.rpc.xmlrpc.smack.XmppXmlRpcServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Random;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.junit.Test;

/**
 * The RPC library end to end: interfaces served by HTTP, direct and XMPP servers, called through client proxies.
 * The XMPP test needs the local prosody with the PBX stand-in's accounts (stubs/pbx/prosody.sh).
 */
public class RpcLibraryTest {

    /** The logged-in user, as the server's converter makes it from the caller's transport token. */
    public static class User implements RpcAuthToken {
        final String name;

        User(String name) {
            this.name = name;
        }
    }

    /**
     * Because of the auth annotation, each call on this interface passes through the server's
     * converter before EchoImpl runs, and it fails if the converter throws.
     */
    @RpcInterface("test.echo")
    @RpcAuthRequired(User.class)
    public interface Echo {
        String repeat(String text, int times) throws RpcException;
    }

    public static class EchoImpl implements Echo {
        @Override
        public String repeat(String text, int times) {
            // This only yields a User inside a served call that the converter granted, and it is
            // the User the converter built. For example, user alice calling repeat("ab", 3) gets
            // "alice:ababab".
            User user = RpcAuth.getCurrentAuthToken();
            return user.name + ":" + StringUtils.repeat(text, times);
        }
    }

    /**
     * With automaticFileTransfer a File is passed and returned as if it were local; the last test
     * checks that the bytes arrive whole in both directions.
     */
    @RpcInterface("test.files")
    @RpcValueTranslation(automaticFileTransfer = true)
    public interface FileReverser {
        /** Returns a file with the bytes of the given one in reverse order. */
        File reverse(File file) throws RpcException;
    }

    @RpcInterface("test.numbers")
    @RpcValueTranslation
    public interface Doubler {
        int[] twice(int[] values) throws RpcException;
    }

    /** Grants every user whose auth is "secret" and refuses all others. */
    private abstract static class Login<T extends RpcTransportToken> implements RpcAuthTokenConverter<T, User> {
        private final Class<T> transportType;

        Login(Class<T> transportType) {
            this.transportType = transportType;
        }

        /**
         * Any auth other than "secret", null included, throws, and the test expects the server to
         * report that to the caller as AUTH_CONVERTER_EXCEPTION.
         */
        User login(String name, String auth) {
            if (!"secret".equals(auth)) {
                throw new IllegalArgumentException("login refused");
            }
            return new User(name);
        }

        /**
         * Each anonymous subclass below supplies the conversion from its transport token to a
         * User; this reverse direction throws if it is ever called.
         */
        @Override
        public T convert(User serverToken) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Class<T> getTransportType() {
            return transportType;
        }

        @Override
        public Class<User> getAuthType() {
            return User.class;
        }
    }

    /**
     * Binding port 0 on the loopback address lets the system pick a free port. The socket is
     * closed again and only the number is returned, for a server to bind.
     */
    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    private static <I> RpcObjectRegistry registry(I impl, Class<I> rpcInterface) {
        RpcObjectRegistry registry = new RpcObjectRegistry();
        registry.registerRpcObject(impl, rpcInterface);
        return registry;
    }

    /**
     * Passes only if the call fails with AUTH_CONVERTER_EXCEPTION; a successful call or any other
     * error code fails the test.
     */
    private static void assertRefused(Echo echo) {
        try {
            echo.repeat("ab", 2);
            fail("call with a refused auth went through");
        } catch (RpcException e) {
            assertEquals(RpcException.Codes.Server.AUTH_CONVERTER_EXCEPTION, e.getCode());
        }
    }

    @Test
    public void httpCallReturnsServerResultAndRefusedAuthFails() throws Exception {
        int port = freePort();
        HttpXmlRpcServer server = HttpXmlRpcServer.createHttpServerWithHostName("127.0.0.1", port, "/xml-rpc");
        server.enableAuthentication(new Login<URL>(URL.class) {
            @Override
            public User convert(URL url) {
                return login(url.getUser(), url.getAuth());
            }
        });
        server.setRegistry(registry(new EchoImpl(), Echo.class));
        server.startup();
        try {
            URL url = new URL(URL.Protocol.http, "127.0.0.1", port, "/xml-rpc");
            url.setUser("alice");
            url.setAuth("secret");
            RpcClient<URL> client = HttpXmlRpcClient.createWithDefaultServer(url);
            assertEquals("alice:ababab", client.createRpcProxy(Echo.class).repeat("ab", 3));

            // The clone keeps protocol, host, port, path and user alice, so only the auth differs
            // and the converter refuses it. The proxy is bound to this token instead of the
            // client's default URL.
            URL wrongAuth = url.clone();
            wrongAuth.setAuth("guessed");
            assertRefused(client.createRpcProxy(Echo.class, wrongAuth));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void primitiveArraysAreTranslatedBothWays() throws Exception {
        int port = freePort();
        HttpXmlRpcServer server = HttpXmlRpcServer.createHttpServerWithHostName("127.0.0.1", port, "/xml-rpc");
        server.setRegistry(registry(new Doubler() {
            @Override
            public int[] twice(int[] values) {
                int[] result = new int[values.length];
                for (int i = 0; i < values.length; i++) {
                    result[i] = 2 * values[i];
                }
                return result;
            }
        }, Doubler.class));
        server.startup();
        try {
            RpcClient<URL> client = HttpXmlRpcClient.createWithDefaultServer(
                    new URL(URL.Protocol.http, "127.0.0.1", port, "/xml-rpc"));
            // Each value is doubled by the server, so {1, 3, 5} must come back as {2, 6, 10}; this
            // shows an int[] survives translation both ways.
            assertArrayEquals(new int[] { 2, 6, 10 }, client.createRpcProxy(Doubler.class).twice(new int[] { 1, 3, 5 }));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void directCallReturnsServerResultAndRefusedAuthFails() throws Exception {
        DirectRpcServer server = DirectRpcServer.createWithServerName("test.direct");
        server.enableAuthentication(new Login<DirectTransportToken>(DirectTransportToken.class) {
            @Override
            public User convert(DirectTransportToken token) {
                // The token reaching the converter carries the caller's name and auth as given to
                // the client below. So the name becomes the user, and "bob" with "secret" yields
                // "bob:xx".
                return login(token.getServerName(), token.getAuth());
            }
        });
        server.setRegistry(registry(new EchoImpl(), Echo.class));
        server.startup();
        try {
            DirectTransportToken serverToken = new DirectTransportToken("test.direct");
            RpcClient<DirectTransportToken> client = DirectRpcClient.createWithDefaultAndCallbackServer(
                    serverToken, new DirectTransportToken("bob", "secret"));
            Echo echo = client.createRpcProxy(Echo.class);
            assertEquals("bob:xx", echo.repeat("x", 2));
            // Checks that the proxy's equals and hashCode are consistent, so that it can be found
            // in a hash set.
            assertTrue(new HashSet<Echo>(Collections.singleton(echo)).contains(echo));

            // Same server token, but the caller token carries a wrong auth, so the converter
            // refuses every call from this client.
            RpcClient<DirectTransportToken> intruder = DirectRpcClient.createWithDefaultAndCallbackServer(
                    serverToken, new DirectTransportToken("eve", "guessed"));
            assertRefused(intruder.createRpcProxy(Echo.class));
        } finally {
            server.shutdown();
        }
    }

    /**
     * The timeout of 30000 ms makes the test fail instead of hanging if the XMPP server never
     * answers or a login stalls.
     */
    @Test(timeout = 30000)
    public void xmppCallReturnsServerResult() throws Exception {
        Properties accounts = new Properties();
        // The relative path only resolves when the working directory is the module directory next
        // to the stubs directory.
        try (InputStream in = new FileInputStream("../stubs/pbx/src/main/resources/pbx.properties")) {
            accounts.load(in);
        }
        String serverUser = accounts.getProperty("xmpp.user");
        // No SSL, no auto-reconnect and no presence, matching the three false flags; the server
        // logs in with the account read from the properties file.
        XmppXmlRpcServer server = XmppXmlRpcServer.createWithNewConnection(serverUser, "rpc-test",
                accounts.getProperty("xmpp.password"), "localhost", 5222, false, false, false);
        // The converter trusts the JID of the sender, so any caller that holds a login on the XMPP
        // server is granted.
        server.enableAuthentication(new Login<JID>(JID.class) {
            @Override
            public User convert(JID jid) {
                // prosody has checked the caller's password
                return new User(jid.getUser());
            }
        });
        server.setRegistry(registry(new EchoImpl(), Echo.class));
        server.startup();
        XmppXmlRpcClient client = XmppXmlRpcClient.createWithNewConnection("UCI-1000", "rpc-test",
                accounts.getProperty("user.1000.password"), "localhost", 5222, false, false, false);
        try {
            client.setDefaultXmlRpcServerJid(serverUser, "rpc-test");
            // The default server JID set first is where the proxy below sends its calls, so it
            // must name the account and resource the server logged in with.
            client.open();
            // prosody keeps user names in lower case
            assertEquals("uci-1000:ababab", client.createRpcProxy(Echo.class).repeat("ab", 3));
        } finally {
            // The client is closed before the server shuts down, and both run even when the
            // assertion fails.
            client.close();
            server.shutdown();
        }
    }

    @Test
    public void fileParameterIsUploadedAndFileResultDownloadedWhole() throws Exception {
        // A one-element array lets the anonymous implementation hand the bytes it received back to
        // the test, since it can only capture effectively final locals.
        final byte[][] received = new byte[1][];
        FileReverser impl = new FileReverser() {
            @Override
            public File reverse(File file) throws RpcException {
                try {
                    received[0] = Files.readAllBytes(file.toPath());
                    // The server's copy of the upload is deleted once it has been read; the result
                    // goes into a new temp file that the framework sends back.
                    file.delete();
                    byte[] reversed = received[0].clone();
                    ArrayUtils.reverse(reversed);
                    File result = File.createTempFile("reversed", ".bin");
                    result.deleteOnExit();
                    Files.write(result.toPath(), reversed);
                    return result;
                } catch (IOException e) {
                    throw new RpcException(1, "cannot write result", e);
                }
            }
        };
        int port = freePort();
        HttpXmlRpcServer server = HttpXmlRpcServer.createHttpServerWithHostName("127.0.0.1", port, "/xml-rpc");
        server.setRegistry(registry(impl, FileReverser.class));
        server.startup();
        try {
            // several transfer blocks, the last one partly filled
            byte[] content = new byte[10007];
            // The fixed seed 7 gives the same content on every run, so a failure can be
            // reproduced.
            new Random(7).nextBytes(content);
            File upload = File.createTempFile("upload", ".bin");
            upload.deleteOnExit();
            Files.write(upload.toPath(), content);

            RpcClient<URL> client = HttpXmlRpcClient.createWithDefaultServer(
                    new URL(URL.Protocol.http, "127.0.0.1", port, "/xml-rpc"));
            File download = client.createRpcProxy(FileReverser.class).reverse(upload);
            download.deleteOnExit();

            // First the server must have received exactly the uploaded bytes. Reversing content in
            // place then gives the bytes the download must hold.
            assertArrayEquals(content, received[0]);
            ArrayUtils.reverse(content);
            assertArrayEquals(content, Files.readAllBytes(download.toPath()));
        } finally {
            server.shutdown();
        }
    }
}
