package de.bravaria.integration.uci.v30.client.transport.http;

import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.xmlrpc.http.URL;
import de.bravaria.integration.uci.v30.client.utils.MD5;

import org.apache.commons.lang.Validate;

/**
 * The authentication token of a client of the HTTP transport: its login id and the URL of the
 * UCP server, which carries the login id and the authentication hash.
 * 
 * <p>Tokens are equal if their login ids are equal.</p>
 */
class LoginUrlAuthToken implements RpcAuthToken {

	/**
	 * The path of the XML-RPC endpoint of the UCP server.
	 */
	private static final String ENDPOINT = "/xml-rpc";

	/**
	 * The login id.
	 */
	private final String loginId;

	/**
	 * The URL of the UCP server.
	 */
	private final URL url;


	/**
	 * Create the token.
	 * 
	 * @param serverHost the host name of the HTTP server
	 * @param serverPort the port of the HTTP server
	 * @param useSsl whether to use SSL for the connection
	 * @param loginId the login id
	 * @param password the password
	 */
	LoginUrlAuthToken(
			String serverHost,
			int serverPort,
			boolean useSsl,
			String loginId,
			String password) {
		Validate.notEmpty(loginId, "loginId=empty");
		Validate.notNull(password, "password=null");
		Validate.notEmpty(serverHost, "serverHost=empty");
		if (serverPort <= 0) {
			throw new IllegalArgumentException(
					"serverPort must not be less or equal to zero");
		}
		this.loginId = loginId;
		this.url = new URL(
				useSsl ? URL.Protocol.https : URL.Protocol.http,
				serverHost,
				serverPort,
				ENDPOINT);
		this.url.setUser(loginId);
		this.url.setAuth(MD5.toMd5Digest(loginId + '*' + password));
	}


	/**
	 * @return the login id
	 */
	String getLoginId() {
		return this.loginId;
	}


	/**
	 * @return the URL of the UCP server
	 */
	URL getUrl() {
		return this.url;
	}


	@Override
	public int hashCode() {
		return this.loginId.hashCode();
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		return this.loginId.equals(((LoginUrlAuthToken) obj).loginId);
	}
}
