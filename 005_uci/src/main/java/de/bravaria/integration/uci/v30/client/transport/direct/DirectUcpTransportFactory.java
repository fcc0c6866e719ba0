package de.bravaria.integration.uci.v30.client.transport.direct;

import de.bravaria.integration.uci.v30.client.UciProxyConfigurationFailedException;
import de.bravaria.integration.uci.v30.client.transport.UcpTransportFactory;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/**
 * A UCP transport factory used to create UCP transports for communicating with a UCP server in the same app server instance.
 */
public class DirectUcpTransportFactory extends UcpTransportFactory {
		
	/**
	 * The name of the enclosing application.
	 */
	private String applicationName; 
		

	
	/**
	 * Create a transport factory 
	 * 
	 * @param applicationName the application name (allowed characters: word characters, dot, hyphen)
	 */
	public DirectUcpTransportFactory(String applicationName) {
		Validate.notEmpty(applicationName, "applicationName=empty");
		// \A and \z anchor the whole string, and \w means letters, digits and underscore.
		// "my-app.v2" passes; "my app" or "a/b" fails. The name becomes the part before '/' in
		// DirectUcpTransport's callback server name, so excluding '/' keeps that name split
		// unambiguous.
		if (!applicationName.matches("\\A[\\-\\w\\.]+\\z")) {
			throw new IllegalArgumentException(
					"applicationName must not contain any characters other "
					+ "than word charactrs, the hyphen and the dot");
		}
		this.applicationName = applicationName;
	}

				

	/**
	 * See {@link UcpTransportFactory}.
	 */
	@Override
	public DirectUcpTransport createUcpTransport(
			String loginId, 
			String password) {
		// The login must be non-empty but the password only non-null, so an empty password is
		// accepted.
		Validate.notEmpty(loginId, "loginId=empty");
		Validate.notNull(password, "password=null");
		
		return new DirectUcpTransport(
				this.applicationName,
				loginId,
				password);
	}
	
	

	
	/**
	 * A configurator for the UCP transport facory.
	 * 
	 * <p>This class expects an application name property.</p>
	 */
	public static class Configurator implements 
				UcpTransportFactory.Configurator{
		
		/** The application name property */
		private static final String APPLICATION_NAME_PROPERTY = 
			"directUcpTransportFactory.applicationName";
		

		/**
		 * See {@link UcpTransportFactory.Configurator configureFromMap}.
		 */
		@Override
		public DirectUcpTransportFactory configureFromMap(Map<String, String> properties)
				throws UciProxyConfigurationFailedException {			
			
			final String applicationName = 
				properties.get(APPLICATION_NAME_PROPERTY);			
			// Covers an absent key and an empty value. Disallowed characters are rejected by the
			// constructor with IllegalArgumentException, not with the configuration exception.
			if (StringUtils.isEmpty(applicationName)) {
				throw new UciProxyConfigurationFailedException(
						"configuration property " 
						+ APPLICATION_NAME_PROPERTY
						+ " is not set");
			}
			
			return new DirectUcpTransportFactory(applicationName);
		}		
	}
}
