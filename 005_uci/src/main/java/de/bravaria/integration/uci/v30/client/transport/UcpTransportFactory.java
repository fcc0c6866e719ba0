package de.bravaria.integration.uci.v30.client.transport;

import de.bravaria.integration.uci.v30.client.UciProxyConfigurationFailedException;
import de.bravaria.integration.uci.v30.client.utils.ConfigurationUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/**
 * A UCP transport factory is used to configure transport layers.
 * 
 * <p>By calling one of the <code>createFrom...</code> methods, you can create 
 * a new UCP transport factory, e.g. based on the configuration file 
 * <i>ucp-transport.properties</i>. 
 * Then, call {@link #createUcpTransport(String, String)} whenever you need a fully 
 * configured UCP transport.</p>
 * 
 * <p>The {@link #createFromDefaultPropertiesFile} method would be the preferred 
 * way to get a factory: It loads a default properties file from the 
 * classpath.</p> 
 * 
 * <p><code>createFrom...</code> methods also exist for configuration files which 
 * are not imported into the classpath and configuration properties which are 
 * passed into a map.</p>
 * 
 * <p>For completely dynamic configuration, use the {@link Configurator} class.</p>
 */
public abstract class UcpTransportFactory {
	
	/**
	 * The name of the default configuration file in the classpath, namely
	 * <i>ucp-transport.properties</i>.
	 */
	private static final String DEFAULT_PROPERTIES_FILENAME = 
		"ucp-transport.properties";

	
	/**
	 * Create a new UCP transport based on this factory's configuration.
	 * 
	 * @param loginId the login ID
	 * @param password the password
	 * @return the UCP transport
	 */
	public abstract UcpTransport createUcpTransport(String loginId, String password);
	
	
	/**
	 * Create transport factory from the default properties file 
	 * <i>ucp-transport.properties</i>.
	 * 
	 * <p>Note that the default properties file must be contained in the
	 * classpath. Use a resources folder to add it if necessary.</p>
	 * 
	 * @return new A UCP transport factory for creating UCP transport for this
	 *         transport
	 * @throws UciProxyConfigurationFailedException
	 *             if a configuration property could not be loaded
	 **/
	public static UcpTransportFactory createFromDefaultPropertiesFile()
			throws UciProxyConfigurationFailedException {

		// getSystemResourceAsStream searches only the system class loader, so the file must be on
		// the application class path. It returns null rather than throwing when the file is
		// absent, hence the check.
		final InputStream inputStream = ClassLoader.getSystemResourceAsStream(DEFAULT_PROPERTIES_FILENAME);
		if (inputStream == null) {
			throw new UciProxyConfigurationFailedException(
					"The default configuration file "
							+ DEFAULT_PROPERTIES_FILENAME
							+ " could not be found in the classpath.");
		}

		return createFromPropertiesFileStream(inputStream);
	}
	

	/**
	 * Create a UCP transport factory from a properties file.
	 * 
	 * @param filename
	 *            the properties file name
	 * @return a new factory based on the properties read from the file
	 * @throws UciProxyConfigurationFailedException
	 */
	public static UcpTransportFactory createFromPropertiesFile(String filename)
			throws UciProxyConfigurationFailedException {
		// Null or empty names fail here with IllegalArgumentException before any file access. A
		// missing file instead yields UciProxyConfigurationFailedException.
		Validate.notEmpty(filename, "filename=empty");

		final File file = new File(filename);
		return createFromPropertiesFile(file);
	}

	
	/**
	 * Create a UCP transport factory from a properties file.
	 * 
	 * @param file
	 *            the properties file
	 * @return a new factory based on the properties read from the file
	 * @throws UciProxyConfigurationFailedException
	 */
	public static UcpTransportFactory createFromPropertiesFile(File file)
			throws UciProxyConfigurationFailedException {
		Validate.notNull(file, "file=null");

		InputStream inputStream;
		try {
			// FileNotFoundException also covers a path that names a directory or cannot be opened.
			// The message gives the absolute path so a relative name can be traced to the working
			// directory.
			inputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			throw new UciProxyConfigurationFailedException(
					"Could not find properties file " + file.getAbsolutePath());
		}
		return createFromPropertiesFileStream(inputStream);
	}	
	
	/**
	 * Create a UCP transport factory from a properties stream.
	 * 
	 * @param inputStream
	 *            the properties file stream
	 * @return a new factory based on the configuration in the properties
	 * @throws UciProxyConfigurationFailedException
	 *             The properties file could not be loaded or configured.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static UcpTransportFactory createFromPropertiesFileStream(
			InputStream inputStream)
			throws UciProxyConfigurationFailedException {
		Validate.notNull(inputStream, "inputStream=null");

		final Properties properties = new Properties();
		try {
			// Properties.load reads ISO 8859-1 text with escape sequences. An IOException is
			// reported as a configuration failure with the cause attached.
			properties.load(inputStream);
		} catch (IOException e) {
			throw new UciProxyConfigurationFailedException(
					"Could not load configuration properties from file.", e);
		}
		// Properties is a Map of Object to Object. The raw cast relies on load() storing only
		// String keys and values.
		return createFromPropertiesMap(
				(Map) properties);
	}



	/**
	 * Create a UCP transport factory from a map of key/value pairs
	 * 
	 * @param properties
	 *            the key/value pairs
	 * @return a UCP transport factory for creating UCP transport for this
	 *         transport
	 * @throws UciProxyConfigurationFailedException
	 */
	public static UcpTransportFactory createFromPropertiesMap(
			Map<String, String> properties)
			throws UciProxyConfigurationFailedException {
		Validate.notNull(properties, "properties=null");

		
		// This key selects the transport type. The whole map, this key included, is then passed to
		// that configurator, which reads its own keys. For example
		// DirectUcpTransportFactory.Configurator reads directUcpTransportFactory.applicationName.
		final String configuratorClassName = properties.get("ucpTransportFactory.configuratorClass");
		
		// Covers both an absent key (null) and an empty value.
		if (StringUtils.isEmpty(configuratorClassName)) {
			throw new UciProxyConfigurationFailedException(
					"The configuration property ucpTransportFactory.configuratorClass is not set.");
		}		
		
	
		// The named class is looked up as an implementation of Configurator, the type passed here.
		final Configurator configurator = ConfigurationUtils
				.getInterfaceImplementationForClassName(
						configuratorClassName,
						Configurator.class);

		final UcpTransportFactory transportFactory = configurator
				.configureFromMap(properties);
		return transportFactory;
	}




	/**
	 * A configurator is used for configuring the UCP transport factory.
	 * 
	 * <p>Implementing classes will define what configuration properties can be used to
	 * define the transport layer.</p>
	 */
	public interface Configurator {		
		
		/**
		 * Create a UCP transport factory
		 * 
		 * @param properties
		 *            the configuration properties
		 * @return the created UCP transport factory
		 * @throws UciProxyConfigurationFailedException
		 *             if a configuration parameter failed to configure
		 */
		UcpTransportFactory configureFromMap(
				Map<String, String> properties)
				throws UciProxyConfigurationFailedException;
	}
}
