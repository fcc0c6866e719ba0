package de.bravaria.integration.uci.v30.client.transport.http;

import de.bravaria.integration.uci.v30.client.UciProxyConfigurationFailedException;
import de.bravaria.integration.uci.v30.client.transport.UcpTransportFactory;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/**
 * A UCP transport factory creating HTTP transports: requests go to the XML-RPC server of the
 * UCP server, events come in on a callback server ({@link HttpUcpTransportServer}) that all
 * transports of this factory share.
 */
public class HttpUcpTransportFactory extends UcpTransportFactory {

	/**
	 * The host name of the UCP server.
	 */
	private String serverHost;

	/**
	 * The port of the UCP server.
	 */
	private int serverPort;

	/**
	 * Whether to use SSL for the connection to the UCP server.
	 */
	private boolean useSsl;

	/**
	 * The callback server for the events; null if the transports cannot receive events.
	 */
	private HttpUcpTransportServer transportServer;

	/**
	 * The authentication token converter common to all transports of this factory.
	 */
	private LoginUrlAuthTokenConverter authTokenConverter;


	/**
	 * Create a transport factory.
	 * 
	 * @param callbackHost the host name the UCP server calls back on; if empty and no
	 *            transportServer is given, the transports cannot receive events
	 * @param callbackPort the port the UCP server calls back on
	 * @param serverHost the host name of the UCP server
	 * @param serverPort the port of the UCP server
	 * @param useSsl whether to use SSL for the connection to the UCP server
	 * @param transportServer an existing callback server to share, or null to create one
	 *            on callbackHost and callbackPort
	 * @param authTokenConverter the converter of the given transportServer, or null to
	 *            create one
	 */
	public HttpUcpTransportFactory(
			String callbackHost,
			int callbackPort,
			String serverHost,
			int serverPort,
			boolean useSsl,
			HttpUcpTransportServer transportServer,
			LoginUrlAuthTokenConverter authTokenConverter) {
		Validate.notEmpty(serverHost, "serverHost=empty");
		if (serverPort <= 0) {
			throw new IllegalArgumentException(
					"serverPort must not be less or equal to zero");
		}
		Validate.isTrue(transportServer == null || authTokenConverter != null,
				"authTokenConverter=null although a transportServer is given");
		this.serverHost = serverHost;
		this.serverPort = serverPort;
		this.useSsl = useSsl;
		this.authTokenConverter = authTokenConverter != null
			? authTokenConverter
			: new LoginUrlAuthTokenConverter();
		if (transportServer != null) {
			this.transportServer = transportServer;
		} else if (StringUtils.isNotEmpty(callbackHost)) {
			this.transportServer = new HttpUcpTransportServer(
					callbackHost,
					callbackPort,
					this.authTokenConverter);
		}
	}


	/**
	 * See {@link UcpTransportFactory}.
	 */
	@Override
	public HttpUcpTransport createUcpTransport(
			String loginId,
			String password) {
		Validate.notEmpty(loginId, "loginId=empty");
		Validate.notNull(password, "password=null");

		return new HttpUcpTransport(
				this.transportServer,
				this.authTokenConverter,
				this.serverHost,
				this.serverPort,
				this.useSsl,
				loginId,
				password);
	}


	/**
	 * A configurator for the HTTP transport factory.
	 * 
	 * <p>This class expects the properties of the callback server (host and port) and of the
	 * UCP server (host, port and whether to use SSL).</p>
	 */
	public static class Configurator implements
				UcpTransportFactory.Configurator {

		private static final String CALLBACK_HOST_PROPERTY = "httpUcpTransportFactory.callbackHost";
		private static final String CALLBACK_PORT_PROPERTY = "httpUcpTransportFactory.callbackPort";
		private static final String SERVER_HOST_PROPERTY = "httpUcpTransportFactory.serverHost";
		private static final String SERVER_PORT_PROPERTY = "httpUcpTransportFactory.serverPort";
		private static final String USE_SSL_PROPERTY = "httpUcpTransportFactory.useSsl";


		/**
		 * See {@link UcpTransportFactory.Configurator configureFromMap}.
		 */
		@Override
		public HttpUcpTransportFactory configureFromMap(Map<String, String> properties)
				throws UciProxyConfigurationFailedException {
			final String callbackHost = getProperty(properties, CALLBACK_HOST_PROPERTY);
			final int callbackPort = getPortProperty(properties, CALLBACK_PORT_PROPERTY);
			final String serverHost = getProperty(properties, SERVER_HOST_PROPERTY);
			final int serverPort = getPortProperty(properties, SERVER_PORT_PROPERTY);
			final boolean useSsl = Boolean.parseBoolean(getProperty(properties, USE_SSL_PROPERTY));

			return new HttpUcpTransportFactory(
					callbackHost,
					callbackPort,
					serverHost,
					serverPort,
					useSsl,
					null,
					null);
		}


		/**
		 * Return a property that must be set.
		 */
		private static String getProperty(Map<String, String> properties, String name)
				throws UciProxyConfigurationFailedException {
			final String value = properties.get(name);
			if (StringUtils.isEmpty(value)) {
				throw new UciProxyConfigurationFailedException(
						"configuration property " + name + " is not set");
			}
			return value;
		}


		/**
		 * Return a property that must be set to a port number.
		 */
		private static int getPortProperty(Map<String, String> properties, String name)
				throws UciProxyConfigurationFailedException {
			try {
				return Integer.parseInt(getProperty(properties, name));
			} catch (NumberFormatException e) {
				throw new UciProxyConfigurationFailedException(
						"configuration property " + name + " is not set to a port number");
			}
		}
	}
}
