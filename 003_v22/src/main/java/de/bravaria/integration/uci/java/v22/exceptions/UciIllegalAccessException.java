package de.bravaria.integration.uci.java.v22.exceptions;

/**
 * An UCI illegal access exception indicates that an access of a UCI element is not possible because
 * it is not allowed.
 *
 */
public class UciIllegalAccessException extends UciException {

  /**
   * Extends UciException, so handlers for the UciException that every request method declares also
   * catch this. The serial version stays fixed for serialization compatibility.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructs a new exception.
   */
  public UciIllegalAccessException() {

  }

  /**
   * Constructs a new exception with the specified detail message.
   *
   * @param message the detail message
   */
  public UciIllegalAccessException(String message) {
    super(message);
  }

  /**
   * Constructs a new exception with the specified detail message and cause.
   *
   * @param message the detail message
   * @param cause the cause
   */
  public UciIllegalAccessException(String message, Throwable cause) {
    super(message, cause);
  }

}
