/*
 * Base for outgoing request processors: the public processRequest stores the request in a field
 * and then calls the abstract hook, where subclasses read it and can ask for the call timeout.
 */
package de.bravaria.com.rpc.client;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.annotation.RpcTimeout;
import de.bravaria.com.rpc.common.ReflectionUtils;
import de.bravaria.com.rpc.common.RpcTransportToken;

/**
 * Request processor base class with some convenience methods like finding of the timeout value for the current rpc method.
 *
 */
public abstract class OutgoingRequestProcessorBase<TransportToken extends RpcTransportToken> implements OutgoingRequestProcessor<TransportToken> {

  /**
   * Uses the RpcTimeout found for the request's interface and method, else 30000 ms; request must
   * be set first.
   */
  protected long getTimeoutForCall() {
    RpcTimeout timeoutAnnotation = ReflectionUtils.findRpcAnnotation(RpcTimeout.class, request.getRpcInterface(), request.getRpcMethod());
    if (timeoutAnnotation != null) {
      return timeoutAnnotation.value();
    } else {
      return RpcTimeout.DEFAULT_CALL_TIMEOUT;
    }
  }

  protected abstract void processRequest() throws RpcException;

  protected OutgoingRequest<TransportToken> request = null;

  @Override
  public void processRequest(OutgoingRequest<TransportToken> request) throws RpcException {
    this.request = request;
    processRequest();
  }

}
