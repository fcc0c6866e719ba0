package de.bravaria.com.xmpp.smack;

/**
 * Thrown when an {@link XmppConnector} cannot connect to or log in at the XMPP server. The code tells why.
 */
public class XmppConnectionException extends Exception {

    private static final long serialVersionUID = 1L;

    /** The XMPP server could not be reached or the connection failed otherwise. */
    public static final int CONNECTION_FAILED = 1;

    /** The host name of the XMPP server is unknown. */
    public static final int UNKNOWN_HOST = 2;

    /** The XMPP server refused the login. */
    public static final int AUTHENTICATION_FAILED = 3;

    private final int code;

    public XmppConnectionException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
