/*
 * Client-side RPC request that adds the target server's transport token and the issuing client to
 * the base request data. Instances come only from createRequestWithPrefix, which derives the RPC
 * method name from the prefix, interface and method before calling the private constructor; the
 * token is then fixed for the request's life.
 */
package de.bravaria.com.rpc.client;

import de.bravaria.com.rpc.common.RpcRequest;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.server.RpcObjectRegistry;

import java.lang.reflect.Method;

import org.apache.commons.lang.Validate;

/**
 * The request object for processing on the client side.
 * It's essentially an {@link RpcRequest}, but encapsulates the target server.
 * 
 */
public class OutgoingRequest<TransportToken extends RpcTransportToken> extends RpcRequest<TransportToken> {

  public static <TransportToken extends RpcTransportToken> OutgoingRequest<TransportToken> createRequestWithPrefix(
    String prefix,
    Class<?> rpcInterface,
    Method rpcMethod,
    Object[] parameters,
    TransportToken targetTransportToken,
    RpcClientBase<TransportToken> rpcClient) throws
    IllegalArgumentException {

    // The method name is computed once here, so the base request receives a ready-made name.
    String rpcMethodName = RpcObjectRegistry.computeRpcMethodName(prefix, rpcInterface, rpcMethod);
    OutgoingRequest<TransportToken> request = new OutgoingRequest<TransportToken>(
      rpcMethodName,
      rpcInterface,
      rpcMethod,
      parameters,
      targetTransportToken,
      rpcClient);
    return request;
  }

  /**
   * Identifies the remote server this request goes to.
   */
  private final TransportToken targetTransportToken;
  private final RpcClientBase<TransportToken> rpcClient;

  private OutgoingRequest(
    String rpcMethodName,
    Class<?> rpcInterface,
    Method rpcMethod,
    Object[] parameters,
    TransportToken targetTransportToken,
    RpcClientBase<TransportToken> rpcClient) {
    super(rpcMethodName, rpcInterface, rpcMethod, parameters);

    // A null token throws IllegalArgumentException, as the factory declares; the client reference
    // is stored without a check.
    Validate.notNull(targetTransportToken, "targetTransportToken=null");
    this.targetTransportToken = targetTransportToken;

    this.rpcClient = rpcClient;
  }

  /**
   * @return the targetTransportToken. This is the token identifying the remote RPC server.
   */
  public TransportToken getTargetTransportToken() {
    return targetTransportToken;
  }

  /**
   * @return the rpcClient
   */
  public RpcClientBase<TransportToken> getRpcClient() {
    return rpcClient;
  }

}
