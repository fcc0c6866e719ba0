/*
 * Holds the UcpTransportFactory that UciProxyFactory relies on, taken either from a properties
 * source (the default file name, a named file, a File or a map) or supplied directly.
 * createUcpTransport checks the credentials and delegates to that factory, so every proxy made by
 * one factory gets a transport from the same configuration.
 */
package de.bravaria.integration.uci.v30.client.impl;

import de.bravaria.integration.uci.v30.client.UciProxyConfigurationFailedException;
import de.bravaria.integration.uci.v30.client.transport.UcpTransport;
import de.bravaria.integration.uci.v30.client.transport.UcpTransportFactory;

import java.io.File;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Base class for {@link de.bravaria.integration.uci.v30.client.UciProxyFactory}.
 * 
 */
public class UciProxyFactoryBase
{

    /**
     * The default name for properties files.
     */
    private static final String DEFAULT_PROPERTIES_FILENAME = "uci-proxy.properties";

    /**
     * Assigned by exactly one constructor and not changed afterwards.
     */
    private UcpTransportFactory ucpTransportFactory;

    protected UciProxyFactoryBase()
        throws UciProxyConfigurationFailedException
    {
        // Resolving the default name to an actual file is left entirely to UcpTransportFactory.
        this.ucpTransportFactory = UcpTransportFactory.createFromPropertiesFile(DEFAULT_PROPERTIES_FILENAME);
    }

    protected UciProxyFactoryBase(String filename)
        throws UciProxyConfigurationFailedException
    {
        this.ucpTransportFactory = UcpTransportFactory.createFromPropertiesFile(filename);
    }

    protected UciProxyFactoryBase(File file)
        throws UciProxyConfigurationFailedException
    {
        this.ucpTransportFactory = UcpTransportFactory.createFromPropertiesFile(file);
    }

    protected UciProxyFactoryBase(Map<String, String> properties)
        throws UciProxyConfigurationFailedException
    {
        this.ucpTransportFactory = UcpTransportFactory.createFromPropertiesMap(properties);
    }

    protected UciProxyFactoryBase(UcpTransportFactory ucpTransportFactory)
    {
        // Only this constructor checks for null itself; the others rely on UcpTransportFactory to
        // validate their argument.
        Validate.notNull(ucpTransportFactory, "ucpTransportFactory=null");
        this.ucpTransportFactory = ucpTransportFactory;
    }

    protected UcpTransport createUcpTransport(String loginId, String password)
    {
        // An empty login id is rejected, while an empty password is allowed; only a null password
        // fails.
        Validate.notEmpty(loginId, "loginId=empty");
        Validate.notNull(password, "password=null");
        return this.ucpTransportFactory.createUcpTransport(loginId, password);
    }
}
