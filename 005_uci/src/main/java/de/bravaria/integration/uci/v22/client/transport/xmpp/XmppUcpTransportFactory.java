/*
 * Builds XmppUcpTransport instances that share one application name, server host, port and SSL
 * flag, giving each its own login id and password. The constructor validates the shared settings
 * once, and createUcpTransport checks only the per-login values. The nested Configurator reads the
 * settings from a string map under four fixed keys, requires each one, converts port and SSL flag,
 * and then calls the constructor, which applies its own checks again.
 */
package de.bravaria.integration.uci.v22.client.transport.xmpp;

import de.bravaria.integration.uci.v22.client.UciProxyConfigurationFailedException;
import de.bravaria.integration.uci.v22.client.transport.UcpTransportFactory;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/** XmppUcpTransportFactory is a UcpTransportFactory that provides XmppUcpTransport instances.
 *
 */
public class XmppUcpTransportFactory extends UcpTransportFactory {

    private String applicationName;
    private String host;
    private int port;
    private boolean useSsl;


    public XmppUcpTransportFactory(String applicationName, String serverHost, int serverPort, boolean useSsl) {
        Validate.notEmpty(applicationName, "applicationName=empty");
        // The whole name may hold only letters, digits, underscore, hyphen and dot; "crm-sync.1"
        // passes, while "crm sync" or "crm/sync" throws.
        if (!applicationName.matches("\\A[\\-\\w\\.]+\\z"))
            throw new IllegalArgumentException(
                    "applicationName must not contain any characters other than word charactrs, the hyphen and the dot");
        Validate.notEmpty(serverHost, "host=empty");
        // Zero and negative ports are rejected; no upper bound is checked.
        if (serverPort <= 0)
            throw new IllegalArgumentException("port must not be less or equal to zero");
        this.applicationName = applicationName;
        this.host = serverHost;
        this.port = serverPort;
        this.useSsl = useSsl;
    }


    public XmppUcpTransport createUcpTransport(String loginId, String password) {
        Validate.notEmpty(loginId, "loginId=empty");
        // An empty password passes; only null is refused.
        Validate.notNull(password, "password=null");
        return new XmppUcpTransport(applicationName, host, port, useSsl, loginId, password);
    }


    public static class Configurator implements UcpTransportFactory.Configurator {

        private static final String SERVER_HOST_PROPERTY = "xmppUcpTransportFactory.serverHost";
        private static final String SERVER_PORT_PROPERTY = "xmppUcpTransportFactory.serverPort";
        private static final String USE_SSL_PROPERTY = "xmppUcpTransportFactory.useSsl";
        private static final String APPLICATION_NAME_PROPERTY = "xmppUcpTransportFactory.applicationName";


        /**
         * Every problem surfaces as UciProxyConfigurationFailedException, except a non-positive
         * port or a bad application name, which pass these checks and fail in the constructor with
         * IllegalArgumentException.
         */
        public XmppUcpTransportFactory configureFromMap(Map<String, String> configuration) throws UciProxyConfigurationFailedException {

            String serverHost = configuration.get(SERVER_HOST_PROPERTY);
            String serverPortString = configuration.get(SERVER_PORT_PROPERTY);
            String useSslString = configuration.get(USE_SSL_PROPERTY);
            String applicationName = configuration.get(APPLICATION_NAME_PROPERTY);

            // verify all properties are set
            if (StringUtils.isEmpty(serverHost))
                throw new UciProxyConfigurationFailedException("configuration property " + SERVER_HOST_PROPERTY + " is not set");
            // A missing key and an empty value are treated alike; checks run in a fixed order, so
            // the first missing key in that order is the one reported.
            if (StringUtils.isEmpty(serverPortString))
                throw new UciProxyConfigurationFailedException("configuration property " + SERVER_PORT_PROPERTY + " is not set");
            if (StringUtils.isEmpty(useSslString))
                throw new UciProxyConfigurationFailedException("configuration property " + USE_SSL_PROPERTY + " is not set");
            if (StringUtils.isEmpty(applicationName))
                throw new UciProxyConfigurationFailedException("configuration property " + APPLICATION_NAME_PROPERTY + " is not set");

            int serverPort;
            try {
                // Only the number format is checked here; "5222x" fails at this point, but "0" or
                // "-5" parse and are then rejected by the constructor.
                serverPort = Integer.parseInt(serverPortString);
            } catch (NumberFormatException e) {
                throw new UciProxyConfigurationFailedException("configuration property " + SERVER_PORT_PROPERTY + " is not set to a port number");
            }

            // Only "true" in any letter case gives true; values such as "yes" or "1" quietly give
            // false.
            boolean useSsl = Boolean.parseBoolean(useSslString);
            return new XmppUcpTransportFactory(applicationName, serverHost, serverPort, useSsl);
        }
    }

}
