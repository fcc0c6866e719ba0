/*
 * Holds the UcpTransportFactory that a proxy factory uses, obtained from a properties file, a
 * properties map or directly from the caller, and creates a UCP transport from it for given
 * credentials. Configuration errors surface while constructing, not when transports are made.
 */
package de.bravaria.integration.uci.v22.client.impl;

import de.bravaria.integration.uci.v22.client.UciProxyConfigurationFailedException;
import de.bravaria.integration.uci.v22.client.transport.UcpTransport;
import de.bravaria.integration.uci.v22.client.transport.UcpTransportFactory;

import java.io.File;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * The base part of an UCI proxy factory creating a UCP transport.
 *
 * @see de.bravaria.integration.uci.v22.client.UciProxyFactory UciProxyFactory
 */
public class UciProxyFactoryBase {

	private static final String DEFAULT_PROPERTIES_FILENAME = "uci-proxy.properties";
	private UcpTransportFactory ucpTransportFactory;
	
	/**
	 * Without a file name the properties are read from uci-proxy.properties.
	 */
	protected UciProxyFactoryBase() throws UciProxyConfigurationFailedException {
		ucpTransportFactory = UcpTransportFactory.createFromPropertiesFile(DEFAULT_PROPERTIES_FILENAME);
	}
	
	protected UciProxyFactoryBase(String filename) throws UciProxyConfigurationFailedException {
		ucpTransportFactory = UcpTransportFactory.createFromPropertiesFile(filename);
	}

	protected UciProxyFactoryBase(File file) throws UciProxyConfigurationFailedException {
		ucpTransportFactory = UcpTransportFactory.createFromPropertiesFile(file);
	}
	
	protected UciProxyFactoryBase(Map<String, String> properties) throws UciProxyConfigurationFailedException {
		ucpTransportFactory = UcpTransportFactory.createFromPropertiesMap(properties);
	}


	protected UciProxyFactoryBase(UcpTransportFactory ucpTransportFactory) {
		// A null factory fails here with an IllegalArgumentException instead of at the first
		// createUcpTransport call.
		Validate.notNull(ucpTransportFactory, "ucpTransportFactory=null");
		this.ucpTransportFactory = ucpTransportFactory;
	}
	
	protected UcpTransport createUcpTransport(String loginId, String password) {
		// The login ID must be non-null and non-empty; the password must be non-null but may be
		// empty.
		Validate.notEmpty(loginId, "loginId=empty");
		Validate.notNull(password, "password=null");

		return ucpTransportFactory.createUcpTransport(loginId, password); 
	}
	
}
