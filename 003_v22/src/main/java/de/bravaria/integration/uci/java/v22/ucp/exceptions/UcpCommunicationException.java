package de.bravaria.integration.uci.java.v22.ucp.exceptions;

import de.bravaria.integration.uci.java.v22.exceptions.UciException;

/**
 * An UCP communication exception indicates that a problem occurred when communicating with the
 * UCP server, e.g. a failed RPC call.
 *
 */
public class UcpCommunicationException extends UciException {

  private static final long serialVersionUID = 1L;

  /**
   * Constructs a new exception.
   */
  public UcpCommunicationException() {

  }

  /**
   * Constructs a new exception with the specified detail message.
   *
   * @param message the detail message
   */
  public UcpCommunicationException(String message) {
    super(message);
  }

  /**
   * Constructs a new exception with the specified detail message and cause.
   *
   * @param message the detail message
   * @param cause the cause
   */
  public UcpCommunicationException(String message, Throwable cause) {
    super(message, cause);
  }

}
