package de.bravaria.integration.uci.java.v30.exceptions;

/**
 * Illegal Access Exception for UCP/UCI 3.0.
 */
public class UciIllegalAccessException extends UciException {

    /** The generated serial version UID. */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor.
     */
    public UciIllegalAccessException() {
        // A UciException, so catching UciException also catches this. Message and cause stay null.
        super();
    }

    /**
     * Constructor to set a detail message.
     * 
     * @param detailMessage
     *            the detail message
     */
    public UciIllegalAccessException(final String detailMessage) {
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
    public UciIllegalAccessException(final String detailMessage, final Throwable throwable) {
        // The cause is passed up unchanged and is reachable through getCause.
        super(detailMessage, throwable);
    }

}
