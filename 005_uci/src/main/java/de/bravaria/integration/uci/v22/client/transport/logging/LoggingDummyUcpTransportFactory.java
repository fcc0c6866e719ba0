/*
 * Hands out a new logging no-op transport for each login. The password is ignored, and only an
 * empty or null login id is rejected. Its Configurator reads no settings, so any map, even an
 * empty one, yields a fresh factory.
 */
package de.bravaria.integration.uci.v22.client.transport.logging;

import de.bravaria.integration.uci.v22.client.UciProxyConfigurationFailedException;
import de.bravaria.integration.uci.v22.client.transport.UcpTransportFactory;

import java.util.Map;

import org.apache.commons.lang.Validate;

/** A UcpTransportFactory that provides LoggingDummyUcpTransport instances */
public class LoggingDummyUcpTransportFactory extends UcpTransportFactory {


    public LoggingDummyUcpTransport createUcpTransport(String loginId, String password) {
        // The login id ends up in the transport's logger name.
        Validate.notEmpty(loginId, "loginId=empty");
        return new LoggingDummyUcpTransport(loginId);
    }


    public static class Configurator implements UcpTransportFactory.Configurator {

        public LoggingDummyUcpTransportFactory configureFromMap(Map<String, String> configuration) throws UciProxyConfigurationFailedException {
            return new LoggingDummyUcpTransportFactory();
        }

    }

}
