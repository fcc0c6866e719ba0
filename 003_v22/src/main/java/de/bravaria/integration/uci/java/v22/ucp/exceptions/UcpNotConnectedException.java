package de.bravaria.integration.uci.java.v22.ucp.exceptions;

import de.bravaria.integration.uci.java.v22.exceptions.UciException;

/**
 * An UCP not connected exception indicates that a request could not be executed because there is
 * no connection to the UCP server.
 *
 */
public class UcpNotConnectedException extends UciException {

  private static final long serialVersionUID = 1L;

  /**
   * Constructs a new exception.
   */
  public UcpNotConnectedException() {

  }

  /**
   * Constructs a new exception with the specified detail message.
   *
   * @param message the detail message
   */
  public UcpNotConnectedException(String message) {
    super(message);
  }

  /**
   * Constructs a new exception with the specified detail message and cause.
   *
   * @param message the detail message
   * @param cause the cause
   */
  public UcpNotConnectedException(String message, Throwable cause) {
    super(message, cause);
  }

}
