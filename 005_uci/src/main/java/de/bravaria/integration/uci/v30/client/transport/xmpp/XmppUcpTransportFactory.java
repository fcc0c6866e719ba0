package de.bravaria.integration.uci.v30.client.transport.xmpp;

import de.bravaria.integration.uci.v30.client.UciProxyConfigurationFailedException;
import de.bravaria.integration.uci.v30.client.transport.UcpTransportFactory;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/**
 * A UCP transport factory creating {@link XmppUcpTransport}s.
 */
public class XmppUcpTransportFactory extends UcpTransportFactory {

	/**
	 * The name of the enclosing application, used as XMPP resource.
	 */
	private String applicationName;

	/**
	 * The host name of the XMPP server.
	 */
	private String host;

	/**
	 * The port of the XMPP server.
	 */
	private int port;

	/**
	 * Whether to use SSL for the XMPP connection.
	 */
	private boolean useSsl;


	/**
	 * Create a transport factory.
	 * 
	 * @param applicationName the application name (allowed characters: word characters, dot, hyphen)
	 * @param serverHost the host name of the XMPP server
	 * @param serverPort the port of the XMPP server
	 * @param useSsl whether to use SSL for the XMPP connection
	 */
	public XmppUcpTransportFactory(
			String applicationName,
			String serverHost,
			int serverPort,
			boolean useSsl) {
		Validate.notEmpty(applicationName, "applicationName=empty");
		if (!applicationName.matches("\\A[\\-\\w\\.]+\\z")) {
			throw new IllegalArgumentException(
					"applicationName must not contain any characters other "
					+ "than word charactrs, the hyphen and the dot");
		}
		Validate.notEmpty(serverHost, "host=empty");
		if (serverPort <= 0) {
			throw new IllegalArgumentException("port must not be less or equal to zero");
		}
		this.applicationName = applicationName;
		this.host = serverHost;
		this.port = serverPort;
		this.useSsl = useSsl;
	}


	/**
	 * See {@link UcpTransportFactory}.
	 */
	@Override
	public XmppUcpTransport createUcpTransport(
			String loginId,
			String password) {
		Validate.notEmpty(loginId, "loginId=empty");
		Validate.notNull(password, "password=null");

		return new XmppUcpTransport(
				this.applicationName,
				this.host,
				this.port,
				this.useSsl,
				loginId,
				password);
	}


	/**
	 * A configurator for the XMPP transport factory.
	 * 
	 * <p>This class expects the application name and the host, port and SSL use of the XMPP server.</p>
	 */
	public static class Configurator implements
				UcpTransportFactory.Configurator {

		private static final String SERVER_HOST_PROPERTY = "xmppUcpTransportFactory.serverHost";
		private static final String SERVER_PORT_PROPERTY = "xmppUcpTransportFactory.serverPort";
		private static final String USE_SSL_PROPERTY = "xmppUcpTransportFactory.useSsl";
		private static final String APPLICATION_NAME_PROPERTY = "xmppUcpTransportFactory.applicationName";


		/**
		 * See {@link UcpTransportFactory.Configurator configureFromMap}.
		 */
		@Override
		public XmppUcpTransportFactory configureFromMap(Map<String, String> properties)
				throws UciProxyConfigurationFailedException {
			final String serverHost = properties.get(SERVER_HOST_PROPERTY);
			final String serverPortString = properties.get(SERVER_PORT_PROPERTY);
			final String useSslString = properties.get(USE_SSL_PROPERTY);
			final String applicationName = properties.get(APPLICATION_NAME_PROPERTY);

			// verify all properties are set
			if (StringUtils.isEmpty(serverHost)) {
				throw new UciProxyConfigurationFailedException("configuration property " + SERVER_HOST_PROPERTY + " is not set");
			}
			if (StringUtils.isEmpty(serverPortString)) {
				throw new UciProxyConfigurationFailedException("configuration property " + SERVER_PORT_PROPERTY + " is not set");
			}
			if (StringUtils.isEmpty(useSslString)) {
				throw new UciProxyConfigurationFailedException("configuration property " + USE_SSL_PROPERTY + " is not set");
			}
			if (StringUtils.isEmpty(applicationName)) {
				throw new UciProxyConfigurationFailedException("configuration property " + APPLICATION_NAME_PROPERTY + " is not set");
			}

			final int serverPort;
			try {
				serverPort = Integer.parseInt(serverPortString);
			} catch (NumberFormatException e) {
				throw new UciProxyConfigurationFailedException("configuration property " + SERVER_PORT_PROPERTY + " is not set to a port number");
			}

			return new XmppUcpTransportFactory(
					applicationName,
					serverHost,
					serverPort,
					Boolean.parseBoolean(useSslString));
		}
	}
}
