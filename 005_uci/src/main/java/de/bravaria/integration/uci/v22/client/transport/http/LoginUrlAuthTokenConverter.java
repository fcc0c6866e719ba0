/*
 * Maps server URLs to login tokens and back for the RPC authentication layer. Each token turned
 * into a URL is cached by login id, so a later URL with the same user and auth part resolves to
 * that same token. The cache is shared by all calls, and convert(URL) finds nothing until the
 * reverse conversion has run for that login id.
 */
package de.bravaria.integration.uci.v22.client.transport.http;

import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;
import de.bravaria.com.rpc.xmlrpc.http.URL;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.lang.Validate;

/** Convert between UCI server URL (Transport) and XmlRpc HTTP Authorization header (Authtoken) */
class LoginUrlAuthTokenConverter implements RpcAuthTokenConverter<URL, LoginUrlAuthToken> {

    private ConcurrentMap<String, LoginUrlAuthToken> cache = 
            new ConcurrentHashMap<String, LoginUrlAuthToken>(16, 0.75f, 1);


    synchronized void clearCache() {
        this.cache.clear();
    }
    /**
     * Removes whatever token is stored under this token's login id, even another instance.
     */
    synchronized void clearFromCache(LoginUrlAuthToken authToken) {
        this.cache.remove(authToken.getLoginId());
    }


    public LoginUrlAuthToken convert(URL url) {
        String loginId = url.getUser();
        if (loginId != null) {
            LoginUrlAuthToken authToken = cache.get(loginId);
            // A changed auth part for a known user gives null rather than the stale token.
            return authToken != null && authToken.getUrl().getAuth().equals(url.getAuth()) ? authToken : null;
        } else {
            return null;
        }
    }


    public URL convert(LoginUrlAuthToken authToken) {
        URL url = authToken.getUrl();
        Validate.notNull(url, "authToken.url");
        // Overwrites any earlier token cached for the same login id.
        cache.put(authToken.getLoginId(), authToken);
        return url;
    }


    public Class<LoginUrlAuthToken> getAuthType() {
        return LoginUrlAuthToken.class;
    }


    public Class<URL> getTransportType() {
        return URL.class;
    }


}
