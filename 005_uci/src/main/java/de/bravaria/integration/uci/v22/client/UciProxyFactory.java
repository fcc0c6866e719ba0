package de.bravaria.integration.uci.v22.client;

import de.bravaria.integration.uci.v22.client.impl.UciProxyFacade;
import de.bravaria.integration.uci.v22.client.impl.UciProxyFactoryBase;
import de.bravaria.integration.uci.v22.client.impl.UciServiceRequestsFacade;
import de.bravaria.integration.uci.v22.client.impl.UcpConnectionManager;
import de.bravaria.integration.uci.v22.client.transport.UcpTransport;
import de.bravaria.integration.uci.v22.client.transport.UcpTransportFactory;

import java.io.File;
import java.util.Map;

/**
 * A factory to create an {@link de.bravaria.integration.uci.v22.client.UciProxy UciProxy} 
 * instance used to access the UCI services.
 *
 * @see de.bravaria.integration.uci.v22.client.UciProxy UciProxy
 */
public class UciProxyFactory extends UciProxyFactoryBase {
	
	/**
	 * Constructors are private, so instances come only from the static create methods. Each one
	 * leaves reading the transport configuration to the base class.
	 */
	private UciProxyFactory() throws UciProxyConfigurationFailedException {
		super();
	}

	private UciProxyFactory(String filename) throws UciProxyConfigurationFailedException {
		super(filename);
	}

	private UciProxyFactory(File file) throws UciProxyConfigurationFailedException {
		super(file);
	}
	
	private UciProxyFactory(Map<String, String> properties) throws UciProxyConfigurationFailedException {
		super(properties);
	}

	/**
	 * The only constructor that cannot throw UciProxyConfigurationFailedException, because no
	 * properties are read. A null factory is rejected by the base class with an
	 * IllegalArgumentException.
	 */
	private UciProxyFactory(UcpTransportFactory ucpTransportFactory) {
		super(ucpTransportFactory);
	}

	/**
	 * Creates a new factory using a predefined {@link de.bravaria.integration.uci.v22.client.transport.UcpTransportFactory
	 * UcpTransportFactory}.
	 * 
	 * @param ucpTransportFactory a transport factory to use for connections
	 * @return the factory
	 */
	public static UciProxyFactory createWithTransportFactory(UcpTransportFactory ucpTransportFactory) {
		return new UciProxyFactory(ucpTransportFactory);
	}
	
	/**
	 * Creates a new factory from a configuration file. The name of 
	 * the configuration file has to be "uci-proxy.properties".
	 *  
	 * @return the factory
	 * @throws UciProxyConfigurationFailedException when the properties could not be read  
	 */
	public static UciProxyFactory createFromDefaultPropertiesFile() throws UciProxyConfigurationFailedException {
		// Reads uci-proxy.properties, the name fixed in UciProxyFactoryBase.
		return new UciProxyFactory();
	}

	/**
	 * Creates a new factory from a configuration file. The name of 
	 * the configuration file has to be specified by the filename parameter.
	 *  
	 * @param filename the name of the configuration file
	 * @return the factory
	 * @throws UciProxyConfigurationFailedException when the properties could not be read  
	 */
	public static UciProxyFactory createFromPropertiesFile(String filename) throws UciProxyConfigurationFailedException {
		return new UciProxyFactory(filename);
	}
	
	/**
	 * Creates a new factory from a configuration file specified by the file parameter.
	 *  
	 * @param file the configuration file
	 * @return the factory
	 * @throws UciProxyConfigurationFailedException when the properties could not be read  
	 */
	public static UciProxyFactory createFromPropertiesFile(File file) throws UciProxyConfigurationFailedException {
		return new UciProxyFactory(file);
	}

	/**
	 * Creates a new factory from a properties object given as key-value map.
	 * 
	 * @param properties properties for the transport implementation
	 * @return the factory
	 * @throws UciProxyConfigurationFailedException when the properties could not be read  
	 */
	public static UciProxyFactory createFromPropertiesMap(Map<String, String> properties) throws UciProxyConfigurationFailedException {
		return new UciProxyFactory(properties);
	}

	/**
	 * Creates a new UCI proxy using the specified login information. The proxy object is used
	 * to access all UCI services enabled for the login.
	 * 
	 * @param loginId the login ID to use for authentication
	 * @param password the password to use for authentication
	 * @return the UCI proxy
	 */
	public UciProxy createUciProxy(String loginId, String password) {

		// Rejects a null or empty loginId and a null password before any transport is built. An
		// empty password is accepted.
		UcpTransport transport = super.createUcpTransport(loginId, password);
		
		// Every call builds its own transport and connection manager, so two proxies from one
		// factory never share a connection.
		UcpConnectionManager connectionManager = new UcpConnectionManager(transport);
		// The service facade creates the events registry, which registers itself as a listener on
		// this manager. Both facades must wrap the same manager so that event resubscription
		// follows this proxy's reconnects.
		UciServiceRequests serviceRequests = new UciServiceRequestsFacade(connectionManager);

		return new UciProxyFacade(connectionManager, serviceRequests);
	}

}
