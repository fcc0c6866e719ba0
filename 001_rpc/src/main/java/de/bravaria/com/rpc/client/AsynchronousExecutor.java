/*
 * Runs asynchronous RPC calls on a lazily created single-worker executor per target transport
 * token, so calls to one server run in submission order. A full queue becomes an RpcException.
 */
package de.bravaria.com.rpc.client;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcThreadFactory;
import de.bravaria.com.rpc.common.RpcTransportToken;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Manages an Executor per Server (i.e. per target transport token!)
 * so that the order of asynchronous calls remains the same for each server.
 *
 */
public class AsynchronousExecutor {

  private Map<RpcTransportToken, Executor> executors = new HashMap<RpcTransportToken, Executor>();

  /**
   * Synchronized so that concurrent first calls for a token create and store only one executor.
   */
  private synchronized Executor getExecutor(RpcTransportToken transportToken) {
    Executor executor = executors.get(transportToken);
    if (executor == null) {
      executor = createExecutor();
      executors.put(transportToken, executor);
    }
    return executor;
  }

  /**
   * One worker at most, stopping after 30 idle seconds; 100 tasks may wait behind it before
   * submissions are rejected.
   */
  private Executor createExecutor() {
    return new ThreadPoolExecutor(0,
      1,
      30L,
      TimeUnit.SECONDS,
      new LinkedBlockingQueue<Runnable>(100),
      new RpcThreadFactory("AsynchronousExecutor"));
  }

  public void execute(Runnable command, RpcTransportToken transportToken) throws RpcException {
    try {
      getExecutor(transportToken).execute(command);
    } catch (RejectedExecutionException ree) {
      throw new RpcException(
        RpcException.Codes.Client.ASYNC_CALL_BUFFER_OVERFLOW,
        "Too many asynchronous calls awaiting execution for this RPC client.", ree);
    }
  }

}
