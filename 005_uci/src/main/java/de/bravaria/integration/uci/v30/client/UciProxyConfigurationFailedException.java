/*
 * Checked exception for failed proxy configuration, carrying a message and optionally the
 * underlying cause.
 */
package de.bravaria.integration.uci.v30.client;

public class UciProxyConfigurationFailedException extends Exception
{
    
    private static final long serialVersionUID = 1L;

    public UciProxyConfigurationFailedException(String message)
    {
        super(message);
    }
    
    public UciProxyConfigurationFailedException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
