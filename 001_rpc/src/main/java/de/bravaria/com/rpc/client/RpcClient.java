package de.bravaria.com.rpc.client;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.client.interceptor.OutgoingRequestInterceptor;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;
import de.bravaria.com.rpc.services.RpcAgent;

/**
 * A RPC client. The client is used to call remote procedures on the server. As usual, the client is responsible for 
 * converting method arguments to xml rpc types and for converting the response to java and providing is as return value of the
 * called method.
 * 
 */
public interface RpcClient<TransportToken extends RpcTransportToken> {

  /**
   * Returns the default server transport token. All subsequently created RpcAgents will be targeted towards this server
   * by default.
   * 
   * @see #setDefaultServerTransportToken(RpcTransportToken)
   */
  public TransportToken getDefaultServerTransportToken() throws RpcException;

  /**
   * Sets the default server transport token. All subsequently created RpcAgents will be targeted towards this server by
   * default so you won't have to specify any transport token for the server you're communicating with throughout your
   * project.
   * 
   * @see #getDefaultServerTransportToken()
   */
  public void setDefaultServerTransportToken(TransportToken transportToken);

  /**
   * Returns the default server auth token.
   * 
   * @see #setDefaultServerAuthToken(RpcAuthToken)
   */
  public RpcAuthToken getDefaultServerAuthToken();

  /**
   * Sets the default server auth token. All subsequently created RpcAgents will
   * authenticate their rpc calls by default with the auth token you specify here.
   * 
   * @see #getDefaultServerAuthToken()
   */
  public void setDefaultServerAuthToken(RpcAuthToken authToken);

  /**
   * Registers an auth token converter which is used when an rpc call has an auth token.
   */
  public <AuthToken extends RpcAuthToken> void registerAuthTokenConverter(RpcAuthTokenConverter<TransportToken, AuthToken> authTokenConverter);

  /**
   * Unregisters an auth token converter.
   */
  public <AuthToken extends RpcAuthToken> void unregisterAuthTokenConverter(RpcAuthTokenConverter<TransportToken, AuthToken> authTokenConverter);

  /**
   * Use this method to create an implementation of your rpc interface.
   * Calls on this implementation will call the appropriate method on the server specified by the transport token.
   */
  public <RpcInterface> RpcInterface createRpcProxy(
    Class<RpcInterface> rpcInterface,
    TransportToken targetTransportToken) throws IllegalArgumentException, RpcException;

  /**
   * Use this method to create an implementation of your rpc interface.
   * Calls on this implementation will call the appropriate method on the server specified by the auth token.
   */
  public <RpcInterface, AuthToken extends RpcAuthToken> RpcInterface createRpcProxy(
    Class<RpcInterface> rpcInterface,
    AuthToken authToken) throws IllegalArgumentException,
    RpcException;

  /**
   * Use this method to create an implementation of your rpc interface.
   * Calls on this implementation will call the appropriate method on the default server.
   */
  public <RpcInterface> RpcInterface createRpcProxy(Class<RpcInterface> rpcInterface) throws
    IllegalArgumentException,
    RpcException;

  /**
   * Use this method to create an agent for your rpc interface. The target server is fixed by the provided transport token for every rpc call by this agent.
   */
  public <RpcInterface, X extends RpcAgent<RpcInterface>> X createRpcAgent(
    String namespace, Class<X> rpcAgentInterface, TransportToken targetTransportToken) throws
    IllegalArgumentException,
    RpcException;

  /**
   * Use this method to create an agent for your rpc interface.
   * Calls on this agent will call the appropriate method on the server specified by the auth token.
   */
  public <RpcInterface, Agent extends RpcAgent<RpcInterface>, AuthToken extends RpcAuthToken> Agent createRpcAgent(
    String namespace, Class<Agent> rpcAgentInterface, AuthToken authToken) throws IllegalArgumentException,
    RpcException;

  /**
   * Use this method to create an agent for your rpc interface.
   * Calls on this agent will call the appropriate method on the default server.
   */
  public <RpcInterface, X extends RpcAgent<RpcInterface>> X createRpcAgent(String namespace, Class<X> rpcAgentInterface) throws
    IllegalArgumentException,
    RpcException;

  /**
   * Add a request interceptor which is called after the {@link OutgoingRequest} is created but before it is executed.
   */
  public void addRpcRequestInterceptor(OutgoingRequestInterceptor<? super TransportToken> rpcRequestInterceptor);

  /**
   * Removes a previously added request interceptor.
   */
  public void removeRpcRequestInterceptor(OutgoingRequestInterceptor<? super TransportToken> rpcRequestInterceptor);

  /**
   * Blocks until all pending requests have been processed. By pending we mean outgoing requests passed to the client.
   */
  public void waitForPendingRequests() throws InterruptedException;

  /**
   * Blocks until all pending requests have been processed. By pending we mean outgoing requests passed to the client.
   * @param timeoutMillis Number of milliseconds to wait for all Requests to finish.
   */
  public void waitForPendingRequests(long timeoutMillis) throws InterruptedException;

  /**
   * Set an exception converter to handle RpcExceptions thrown from called procedures.
   * @see RpcExceptionConverter
   */
  public void setExceptionConverter(RpcExceptionConverter<? super TransportToken> exceptionConverter);

  /**
   * Gets the exception converter to handle RpcExceptions thrown from procedures called via RPC.
   */
  public RpcExceptionConverter<? super TransportToken> getExceptionConverter();

}
