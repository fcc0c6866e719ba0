package de.bravaria.integration.uci.java.v30.ucp.exceptions;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;

/**
 * An UCP communication exception indicates that a problem occurred when communicating with the
 * UCP server, e.g. a failed RPC call.
 */
public class UcpCommunicationException extends UciException {

    /** The generated serial version UID. */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor.
     */
    public UcpCommunicationException() {
        super();
    }

    /**
     * Constructor to set a detail message.
     * 
     * @param detailMessage
     *            the detail message
     */
    public UcpCommunicationException(final String detailMessage) {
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
    public UcpCommunicationException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }

}
