package de.bravaria.integration.uci.java.v30.exceptions;

/**
 * General UCI Exception.
 */
public class UciException extends Exception {

    /** The generated serial version UID. */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor.
     */
    public UciException() {
        // Checked exception: callers must catch or declare it. This form leaves message and cause
        // null.
        super();
    }

    /**
     * Constructor to set a detail message.
     * 
     * @param detailMessage
     *            the detail message
     */
    public UciException(final String detailMessage) {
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
    public UciException(final String detailMessage, final Throwable throwable) {
        // The cause stays reachable through getCause and appears in the stack trace.
        super(detailMessage, throwable);
    }

}
