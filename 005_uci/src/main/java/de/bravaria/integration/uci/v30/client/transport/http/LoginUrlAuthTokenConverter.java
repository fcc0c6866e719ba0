package de.bravaria.integration.uci.v30.client.transport.http;

import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;
import de.bravaria.com.rpc.xmlrpc.http.URL;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.lang.Validate;

/**
 * Converts between the URL of the UCP server (the transport token) and the
 * {@link LoginUrlAuthToken} of a client.
 * 
 * <p>The converter remembers the token of every client that made a request, so that the
 * callbacks of the UCP server, which carry the login id and the authentication hash in their
 * URL, can be mapped back to the client. It is common to all clients of one
 * {@link HttpUcpTransportServer}.</p>
 */
public class LoginUrlAuthTokenConverter implements RpcAuthTokenConverter<URL, LoginUrlAuthToken> {

	/**
	 * The tokens of the clients. key: the login id
	 */
	private ConcurrentMap<String, LoginUrlAuthToken> cache =
		new ConcurrentHashMap<String, LoginUrlAuthToken>(16, 0.75f, 1);


	/**
	 * Forget the token of a client.
	 * 
	 * @param authToken the token
	 */
	void clearFromCache(LoginUrlAuthToken authToken) {
		this.cache.remove(authToken.getLoginId());
	}


	/**
	 * Return the token of the client with the login id and the authentication hash of the URL,
	 * or null if there is none.
	 */
	public LoginUrlAuthToken convert(URL url) {
		final String loginId = url.getUser();
		if (loginId != null) {
			final LoginUrlAuthToken authToken = this.cache.get(loginId);
			if (authToken != null && authToken.getUrl().getAuth().equals(url.getAuth())) {
				return authToken;
			}
		}
		return null;
	}


	/**
	 * Return the URL of the UCP server of the token and remember the token.
	 */
	public URL convert(LoginUrlAuthToken authToken) {
		final URL url = authToken.getUrl();
		Validate.notNull(url, "authToken.url");
		this.cache.put(authToken.getLoginId(), authToken);
		return url;
	}


	public Class<LoginUrlAuthToken> getAuthType() {
		return LoginUrlAuthToken.class;
	}


	public Class<URL> getTransportType() {
		return URL.class;
	}
}
