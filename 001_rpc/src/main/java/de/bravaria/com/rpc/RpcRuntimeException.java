/*
 * Unchecked wrapper that carries an RpcException as its cause and exposes that cause's message and
 * error code.
 */
package de.bravaria.com.rpc;

public class RpcRuntimeException extends RuntimeException {

  private static final long serialVersionUID = -1886989427159206949L;

  public RpcRuntimeException(RpcException e) {
    super(e.getMessage(), e);
  }

  @Override
  public RpcException getCause() {
    return (RpcException) super.getCause();
  }

  public int getCode() {
    return getCause().getCode();
  }

}
