package de.bravaria.integration.uci.java.v22.exceptions;

/**
 * An UCI exception indicates that a problem occurred when executing an UCI request.
 *
 */
public class UciException extends Exception {

  /**
   * The serial version is fixed so that instances serialized by one build deserialize in another.
   * Changing it makes older serialized forms unreadable.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructs a new exception.
   */
  public UciException() {

  }

  /**
   * Constructs a new exception with the specified detail message.
   *
   * @param message the detail message
   */
  public UciException(String message) {
    super(message);
  }

  /**
   * Constructs a new exception with the specified detail message and cause.
   *
   * @param message the detail message
   * @param cause the cause
   */
  public UciException(String message, Throwable cause) {
    super(message, cause);
  }

}
