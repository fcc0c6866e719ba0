package de.bravaria.integration.uci.v30.client;

import de.bravaria.integration.uci.v30.client.impl.UciProxyFacade;
import de.bravaria.integration.uci.v30.client.impl.UciProxyFactoryBase;
import de.bravaria.integration.uci.v30.client.impl.UciServiceRequestsFacade;
import de.bravaria.integration.uci.v30.client.impl.UcpConnectionManager;
import de.bravaria.integration.uci.v30.client.transport.UcpTransport;
import de.bravaria.integration.uci.v30.client.transport.UcpTransportFactory;

import java.io.File;
import java.util.Map;

/**
 * A factory for {@link UciProxy} instances.
 * 
 */
public class UciProxyFactory extends UciProxyFactoryBase
{

    /**
     * Construction goes through the static create methods only.
     */
    private UciProxyFactory()
        throws UciProxyConfigurationFailedException
    {
        super();
    }

    private UciProxyFactory(UcpTransportFactory ucpTransportFactory)
    {
        super(ucpTransportFactory);
    }

    private UciProxyFactory(String filename)
        throws UciProxyConfigurationFailedException
    {
        super(filename);
    }

    private UciProxyFactory(File file)
        throws UciProxyConfigurationFailedException
    {
        super(file);
    }

    private UciProxyFactory(Map<String, String> properties)
        throws UciProxyConfigurationFailedException
    {
        super(properties);
    }

    /**
     * Creates an UciProxyFactory instance.
     * @param ucpTransportFactory a not <code>null</code> UcpTransportFactory to create the connection
     */
    public static UciProxyFactory createWithTransportFactory(UcpTransportFactory ucpTransportFactory)
    {
        return new UciProxyFactory(ucpTransportFactory);
    }

    /**
     * Creates an UciProxyFactory instance with a default properties file (uci-proxy.properties).
     */
    public static UciProxyFactory createFromDefaultPropertiesFile()
        throws UciProxyConfigurationFailedException
    {
        return new UciProxyFactory();
    }

    /**
     * Creates an UciProxyFactory instance with a properties file.
     * @param filename the not <code>null</code> file name of a properties file
     */
    public static UciProxyFactory createFromPropertiesFile(String filename)
        throws UciProxyConfigurationFailedException
    {
        return new UciProxyFactory(filename);
    }

    /**
     * Creates an UciProxyFactory instance with a properties file.
     * @param file the not <code>null</code> properties file
     */
    public static UciProxyFactory createFromPropertiesFile(File file)
        throws UciProxyConfigurationFailedException
    {
        return new UciProxyFactory(file);
    }

    /**
     * Creates an UciProxyFactory instance with a map of string values.
     * @param properties a not <code>null</code> map holding the properties
     */
    public static UciProxyFactory createFromPropertiesMap(Map<String, String> properties)
        throws UciProxyConfigurationFailedException
    {
        return new UciProxyFactory(properties);
    }

    /**
     * Creates an UCI proxy from the factory instance.
     * @param loginId a not empty string specifying the user login id
     * @param password a not <code>null</code> string specifying the user password
     * @return a UciProxy not <code>null</code> representing the connection
     */
    public UciProxy createUciProxy(String loginId, String password)
    {
        // Checks that loginId is not empty and password is not null before any transport is made.
        UcpTransport transport = super.createUcpTransport(loginId, password);
        UcpConnectionManager connectionManager = new UcpConnectionManager(transport);
        UciServiceRequests serviceRequests = new UciServiceRequestsFacade(connectionManager);
        UciProxy uciProxyImpl = new UciProxyFacade(connectionManager, serviceRequests);
        return uciProxyImpl;
    }
}
