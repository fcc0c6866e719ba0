package de.bravaria.integration.uci.v22.client;

/**
 * An exception signalling that there is an error in the properties of the
 * {@link de.bravaria.integration.uci.v22.client.UciProxyFactory UciProxyFactory}.
 *
 */
public class UciProxyConfigurationFailedException extends Exception {
	
	/**
	 * Constant SerialVersion
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates an exception.
	 */
	public UciProxyConfigurationFailedException(String message) {
		// Carries only a message, for configuration errors that have no underlying exception.
		super(message);
	}
	
	/**
	 * Creates an exception with a cause.
	 */
	public UciProxyConfigurationFailedException(String message, Throwable cause) {
		// Keeps the original failure as cause so its stack trace is not lost.
		super(message, cause);
	}
}
