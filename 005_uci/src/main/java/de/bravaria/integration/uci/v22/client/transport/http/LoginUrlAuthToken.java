/*
 * Builds the credential for an HTTP UCI connection. The constructor checks its arguments and
 * digests the login id and password into a hash. It then builds an http or https URL to the fixed
 * XML-RPC endpoint that carries the login id as user and the hash as auth. Equality and hash code
 * depend only on the login id, so two tokens for the same login count as equal even when their
 * password, host or port differ.
 */
package de.bravaria.integration.uci.v22.client.transport.http;

import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.xmlrpc.http.URL;
import de.bravaria.integration.uci.v30.client.utils.MD5;

import org.apache.commons.lang.Validate;

/** Authentication token for HTTP UCI connections in exchange for a UCI server URL */
class LoginUrlAuthToken implements RpcAuthToken {

    private static final String ENDPOINT = "/xml-rpc";
    /**
     * Sole input to equals and hashCode, and the key under which tokens are cached by login.
     */
    private String loginId;
    private String authHash;
    private URL url;

    String getLoginId() {
        return loginId;
    }

    LoginUrlAuthToken(String serverHost, int serverPort, boolean useSsl,
            String loginId, String password) {
        Validate.notEmpty(loginId, "loginId=empty");
        Validate.notNull(password, "password=null");
        Validate.notEmpty(serverHost, "serverHost=empty");
        // Zero and negative ports are rejected; no upper bound is checked.
        if (serverPort <= 0)
            throw new IllegalArgumentException(
                    "serverPort must not be less or equal to zero");
        this.loginId = loginId;
        // The password is not stored, only the MD5 digest of login id, an asterisk and the
        // password; for example login "alice" with password "pw" digests the string "alice*pw".
        this.authHash = MD5.toMd5Digest(loginId + "*" + password);
        this.url = createServerUrl(serverHost, serverPort, useSsl);
        this.url.setAuth(this.authHash);
        this.url.setUser(loginId);
    }

    URL getUrl() {
        return this.url;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((loginId == null) ? 0 : loginId.hashCode());
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        LoginUrlAuthToken other = (LoginUrlAuthToken) obj;
        if (loginId == null) {
            if (other.loginId != null) return false;
        } else if (!loginId.equals(other.loginId)) return false;
        return true;
    }


    /**
     * useSsl only chooses between https and http; host, port and the endpoint path are the same
     * either way.
     */
    private URL createServerUrl(String serverHost, int serverPort, boolean useSsl) {
        if (useSsl)
            return new URL(URL.Protocol.https, serverHost, serverPort, ENDPOINT);
        else
            return new URL(URL.Protocol.http, serverHost, serverPort, ENDPOINT);
    }

}
