/*
 * Builds a UcpTransportFactory from configuration properties read from a file, a classpath
 * resource or an existing map. Each entry point comes down to createFromPropertiesMap, which reads
 * the class name set under ucpTransportFactory.configuratorClass, gets a Configurator instance for
 * it through ConfigurationUtils and lets that object build the factory from the full map. Missing
 * files, missing resources and a missing class name are all reported as
 * UciProxyConfigurationFailedException.
 */
package de.bravaria.integration.uci.v22.client.transport;

import de.bravaria.integration.uci.v22.client.UciProxyConfigurationFailedException;
import de.bravaria.integration.uci.v22.client.utils.ConfigurationUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

public abstract class UcpTransportFactory {
    private static final String DEFAULT_PROPERTIES_FILENAME = "ucp-transport.properties";

    /**
     * Implemented by the class named in the configuration; it gets every property, including the
     * class name key, and returns the configured factory.
     */
    public interface Configurator {
        UcpTransportFactory configureFromMap(Map<String, String> properties) throws UciProxyConfigurationFailedException;
    }

    /**
     * Creates a new UcpTransport according to the given parameters.
     * 
     * @return an instance of a class implementing the UcpTransport interface
     */
    public abstract UcpTransport createUcpTransport(String url, String uciUsername);


    /**
     * Creates a UcpTransportFactory from the default properties file named <code>ucp-transport.properties</code>.
     * The file is expected to reside on the classpath.
     * 
     * @return an instance of UcpTransportFactory
     */
    public static UcpTransportFactory createFromDefaultPropertiesFile() throws UciProxyConfigurationFailedException {
        // The lookup uses the system class loader, so a file that only another class loader can
        // see is reported as missing.
        InputStream inputStream = ClassLoader.getSystemResourceAsStream(DEFAULT_PROPERTIES_FILENAME);
        if (inputStream == null)
            throw new UciProxyConfigurationFailedException("The default configuration file " + DEFAULT_PROPERTIES_FILENAME + " could not be found in the classpath.");
        
        return createFromPropertiesFileStream(inputStream);
    }
    
    /**
     * Creates a UcpTransportFactory from properties file. 
     */
    public static UcpTransportFactory createFromPropertiesFile(String filename) throws UciProxyConfigurationFailedException {
        // Validate rejects a null or empty name with an IllegalArgumentException, not with a
        // configuration exception.
        Validate.notEmpty(filename, "filename=empty");
        
        File file = new File(filename);
        return createFromPropertiesFile(file);
    }
    
    
    /**
     * Creates a UcpTransportFactory from properties file. 
     */
    public static UcpTransportFactory createFromPropertiesFile(File file) throws UciProxyConfigurationFailedException {
        Validate.notNull(file, "file=null");
        
        InputStream inputStream;
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            // Only a missing or unopenable file is reported here; read errors show up later when
            // the properties are loaded.
            throw new UciProxyConfigurationFailedException("Could not find properties file " + file.getAbsolutePath());
        }
        return createFromPropertiesFileStream(inputStream);
    }
    

    private static UcpTransportFactory createFromPropertiesFileStream(InputStream inputStream) throws UciProxyConfigurationFailedException {
        Validate.notNull(inputStream, "inputStream=null");

        Properties properties = new Properties();
        try {
            // Properties.load reads the stream as ISO 8859-1 with the usual key=value syntax and
            // escape rules.
            properties.load(inputStream);
        } catch (IOException e) {
            throw new UciProxyConfigurationFailedException("Could not load configuration properties from file.", e);
        }

        /* there should be a way to avoid this ugly cast */
        return createFromPropertiesMap((Map) properties);
    }


    /**
     * Creates a UcpTransportFactory from the properties given in properties.
     */
    public static UcpTransportFactory createFromPropertiesMap(Map<String,String> properties) throws UciProxyConfigurationFailedException {
        Validate.notNull(properties, "properties=null");

        String configuratorClassName = properties.get("ucpTransportFactory.configuratorClass");
        // An unset key and a key with an empty value are both rejected.
        if (StringUtils.isEmpty(configuratorClassName))
            throw new UciProxyConfigurationFailedException("The configuration property ucpTransportFactory.configuratorClass is not set.");

        // Resolves the configured class name to an instance of the Configurator interface; the
        // factory itself is then built by that instance and not by this class.
        Configurator configurator = ConfigurationUtils.getInterfaceImplementationForClassName(configuratorClassName, UcpTransportFactory.Configurator.class);

        UcpTransportFactory transportFactory = configurator.configureFromMap(properties);
        return transportFactory;
    }

}
