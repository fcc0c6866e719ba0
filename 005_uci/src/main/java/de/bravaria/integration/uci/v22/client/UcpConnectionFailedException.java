package de.bravaria.integration.uci.v22.client;

import de.bravaria.integration.uci.java.v22.ucp.exceptions.UcpNotConnectedException;

/**
 * An exception describing a failure when connecting to the UCP server.
 */
public class UcpConnectionFailedException extends UcpNotConnectedException {

	/**
	 * Constant SerialVersion
	 */
	private static final long serialVersionUID = 1L;

    /**
     * Codes for error classification when connecting to the server.
     */
	public static class Codes {
		/**
		 * Signals an general transport failure. See the implementations of {@link de.bravaria.integration.uci.v22.client.transport.UcpTransport
         * UcpTransport} for further details.
		 */
		public final static int TRANSPORT_FAILURE = 1;

		/**
		 * Signals that the host name/address is not reachable.
		 */
		public final static int UNKNOWN_HOST = 2;

		/**
		 * Signals that the given user credentials are rejected by the server.
		 */
		public final static int AUTHENTICATION_FAILED = 3;

		/**
		 * Signals that the server found on the endpoint is not an UCP server.
		 */
		public final static int NO_UCP_SERVER = 4;
		
		/**
		 * Signals that the UCP server rejected the login request for other reasons.
		 */
		public final static int LOGIN_FAILED = 5;

		/**
		 * Signals that the events registered implicitely by the service proxies could not be 
		 * subscribed at the UCP server.
		 */
		public final static int SUBSCRIBE_EVENTS_FAILED = 6;
	}

	/**
	 * Holds one of the Codes constants. The constructors accept any int and do not check it
	 * against that list.
	 */
	private int code;

	/**
	 * Creates an exception with an error code for the classification.
	 * 
	 * @param code the code
	 */
	public UcpConnectionFailedException(int code) {
		super();
		this.code = code;
	}

	/**
	 * Creates an exception with an error code and a detailed message.
	 * 
	 * @param code the code
	 * @param message the message
	 */
	public UcpConnectionFailedException(int code, String message) {
		super(message);
		this.code = code;
	}

	/**
	 * Creates an exception with an error code, a detailed message and a cause.
	 * 
	 * @param code the code
	 * @param message the message
	 * @param cause the cause
	 */
	public UcpConnectionFailedException(int code, String message,
			Throwable cause) {
		// The cause keeps the underlying failure, while the code only classifies it.
		super(message, cause);
		this.code = code;
	}

	/**
	 * Returns the error code for classification of the exception.
	 * 
	 * @return the code
	 */
	public int getCode() {
		// Lets a caller tell, for example, rejected credentials (AUTHENTICATION_FAILED, 3) from an
		// unreachable host (UNKNOWN_HOST, 2) without parsing the message.
		return code;
	}

}
