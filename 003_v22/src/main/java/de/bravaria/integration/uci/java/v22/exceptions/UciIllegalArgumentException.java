package de.bravaria.integration.uci.java.v22.exceptions;

/**
 * An UCI illegal argument exception indicates that the argument of an UCI request is invalid.
 *
 */
public class UciIllegalArgumentException extends UciException {

  /**
   * Extends UciException, so handlers for the UciException that every request method declares also
   * catch this. The serial version stays fixed for serialization compatibility.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructs a new exception.
   */
  public UciIllegalArgumentException() {

  }

  /**
   * Constructs a new exception with the specified detail message.
   *
   * @param message the detail message
   */
  public UciIllegalArgumentException(String message) {
    super(message);
  }

  /**
   * Constructs a new exception with the specified detail message and cause.
   *
   * @param message the detail message
   * @param cause the cause
   */
  public UciIllegalArgumentException(String message, Throwable cause) {
    super(message, cause);
  }

}
