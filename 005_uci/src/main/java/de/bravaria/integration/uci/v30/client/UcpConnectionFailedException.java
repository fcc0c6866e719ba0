package de.bravaria.integration.uci.v30.client;

import de.bravaria.integration.uci.java.v30.ucp.exceptions.UcpNotConnectedException;

/**
 * Connection failure carrying an integer code next to the message. Because it extends
 * UcpNotConnectedException, callers that handle not-connected errors also catch it.
 */
public class UcpConnectionFailedException extends UcpNotConnectedException
{
    private static final long serialVersionUID = 1L;
    private int code;
    
    /**
     * Plain int constants; nothing restricts the code passed to a constructor to these values.
     */
    public static class Codes 
    {
        public static final int TRANSPORT_FAILURE = 1;
        public static final int UNKNOWN_HOST = 2;
        public static final int AUTHENTICATION_FAILED = 3;
        public static final int NO_UCP_SERVER = 4;
        public static final int LOGIN_FAILED = 5;
        public static final int SUBSCRIBE_EVENTS_FAILED = 6;
    }

    /**
     * Only the code is stored; no message or cause is set.
     */
    public UcpConnectionFailedException(int code)
    {
        this.code = code;
    }
    
    public UcpConnectionFailedException(int code, String message)
    {
        super(message);
        this.code = code;
    }
    
    public UcpConnectionFailedException(int code, String message, Throwable cause)
    {
        super(message, cause);
        this.code = code;
    }
    
    public int getCode()
    {
        return this.code;
    }
}
