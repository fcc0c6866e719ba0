// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.session;

import de.bravaria.com.rpc.client.RpcClient;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;
import de.bravaria.com.rpc.direct.DirectRpcClient;
import de.bravaria.com.rpc.direct.DirectTransportToken;
import de.bravaria.com.rpc.xmlrpc.http.HttpXmlRpcClient;
import de.bravaria.com.rpc.xmlrpc.http.URL;
import de.bravaria.com.rpc.xmlrpc.smack.JID;
import de.bravaria.com.rpc.xmlrpc.smack.XmppXmlRpcClient;
import de.bravaria.pbx.model.Md5;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.User;

import org.apache.commons.lang.StringUtils;
import org.jivesoftware.smack.XMPPConnection;

/**
 * The login of a client on each transport: the server's auth token converters, which make the {@link Session} of
 * a request from its transport token. A refused login gives null, which the RPC server answers with error code 5
 * (the client library's AUTHENTICATION_FAILED).
 */
public final class Logins {

    private Logins() {
    }

    /** The converters' common part. */
    private abstract static class Login<T extends RpcTransportToken> implements RpcAuthTokenConverter<T, Session> {
        final Pbx pbx;
        private final Class<T> transportType;

        Login(Pbx pbx, Class<T> transportType) {
            this.pbx = pbx;
            this.transportType = transportType;
        }

        /** @return the user if the auth is md5hex(loginId*password) of its login, else null */
        User authenticate(String loginId, String auth) {
            User user = pbx.getUser(loginId);
            return user != null && Md5.hex(loginId + '*' + user.getPassword()).equals(auth) ? user : null;
        }

        @Override
        public T convert(Session session) {
            throw new UnsupportedOperationException("the stand-in does not call its clients with a login");
        }

        @Override
        public Class<T> getTransportType() {
            return transportType;
        }

        @Override
        public Class<Session> getAuthType() {
            return Session.class;
        }
    }

    /** HTTP: the URL carries login id and auth, and the callback URL on which the client takes its events. */
    public static class Http extends Login<URL> {

        public Http(Pbx pbx) {
            super(pbx, URL.class);
        }

        @Override
        public Session convert(URL url) {
            User user = authenticate(url.getUser(), url.getAuth());
            if (user == null) {
                return null;
            }
            RpcClient<URL> eventsClient = null;
            if (url.getType() != null && url.getPort() > 0) {
                URL callbackUrl = new URL(url.getType(), url.getHost(), url.getPort(), url.getPath());
                callbackUrl.setUser(user.getLoginId());
                callbackUrl.setAuth(url.getAuth());
                eventsClient = HttpXmlRpcClient.createWithDefaultServer(callbackUrl);
            }
            return pbx.getSessions().lookup("http:" + user.getLoginId() + "@" + url.getIdentifierString(), user,
                    eventsClient);
        }
    }

    /** XMPP: prosody has checked the password of UCI-loginId; events go to the client's full JID. */
    public static class Xmpp extends Login<JID> {
        private final XMPPConnection connection;

        public Xmpp(Pbx pbx, XMPPConnection connection) {
            super(pbx, JID.class);
            this.connection = connection;
        }

        @Override
        public Session convert(JID jid) {
            String name = StringUtils.defaultString(jid.getUser());
            User user = StringUtils.startsWithIgnoreCase(name, "UCI-") ? pbx.getUser(name.substring(4)) : null;
            if (user == null) {
                return null;
            }
            return pbx.getSessions().lookup("xmpp:" + jid.getIdentifierString(), user,
                    XmppXmlRpcClient.createWithExistingConnectionAndDefaultServer(connection, jid));
        }
    }

    /** In-JVM: the client's callback server is named "applicationName/loginId" and carries the auth. */
    public static class Direct extends Login<DirectTransportToken> {

        public Direct(Pbx pbx) {
            super(pbx, DirectTransportToken.class);
        }

        @Override
        public Session convert(DirectTransportToken token) {
            String serverName = token.getServerName();
            User user = serverName == null ? null
                    : authenticate(StringUtils.substringAfterLast(serverName, "/"), token.getAuth());
            if (user == null) {
                return null;
            }
            return pbx.getSessions().lookup("direct:" + serverName, user,
                    DirectRpcClient.createWithDefaultServer(serverName));
        }
    }
}
