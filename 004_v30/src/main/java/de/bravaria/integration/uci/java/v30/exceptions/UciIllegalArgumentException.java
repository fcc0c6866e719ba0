package de.bravaria.integration.uci.java.v30.exceptions;

/**
 * Illegal Argument Exception for a UCP/UCI 3.0 service.
 */
public class UciIllegalArgumentException extends UciException {

    /**
     * The generated serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor.
     */
    public UciIllegalArgumentException() {
        // Unlike IllegalArgumentException this is checked, since it extends UciException. Message
        // and cause stay null.
        super();
    }

    /**
     * Constructor with a detail description.
     * 
     * @param detailMessage
     *            the message that describes the exception
     */
    public UciIllegalArgumentException(final String detailMessage) {
        // Without a cause, getCause returns null.
        super(detailMessage);
    }

    /**
     * Constructor with a detail description and cause.
     * 
     * @param detailMessage
     *            the message that describes the exception
     * @param throwable
     *            the cause throwable
     */
    public UciIllegalArgumentException(final String detailMessage, final Throwable throwable) {
        // Keeps the original failure as cause, reachable through getCause.
        super(detailMessage, throwable);
    }

}
