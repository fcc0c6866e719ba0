package de.bravaria.integration.uci.java.v30.ucp.exceptions;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;

/**
 * An UCP not connected exception indicates that a request could not be executed because there is
 * no connection to the UCP server.
 */
public class UcpNotConnectedException extends UciException {

    /** The generated serial version UID. */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor.
     */
    public UcpNotConnectedException() {
        super();
    }

    /**
     * Constructor to set a detail message.
     * 
     * @param detailMessage
     *            the detail message
     */
    public UcpNotConnectedException(final String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructor to set a detail message and a cause.
     * 
     * @param detailMessage
     *            the detail message
     * @param throwable
     *            the cause throwable
     */
    public UcpNotConnectedException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }

}
