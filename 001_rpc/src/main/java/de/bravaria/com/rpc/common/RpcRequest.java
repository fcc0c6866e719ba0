package de.bravaria.com.rpc.common;

import java.lang.reflect.Method;

import org.apache.commons.lang.Validate;

/**
 * A RPC request, with parameters and a return value. 
 * Holds both client and server side RPC information in one place.
 */
public class RpcRequest<TransportToken extends RpcTransportToken>
{
	/** Rpc command */
	private final String rpcMethodName;

	/** Procedure that is actually called */
	private final Method rpcMethod;
	
	/** Interface this call is processed for */
	private final Class<?> rpcInterface;
	
	/** Current RPC parameters */
	private final Object[] parameters;
	
	/** Current return value */
	private Object returnValue;

	
	/** @return The RPC command as a string */
	public String getRpcMethodName()
	{
		return rpcMethodName;
	}
	
	/**
	 * Constructor for a rpc request
	 * @param rpcMethodName Not empty
	 * @param params Array of parameters
	 * @throws IllegalArgumentException Parameter command is illegal
	 */
	protected RpcRequest(String rpcMethodName, Class<?> rpcInterface, Method rpcMethod, Object[] params)
	throws IllegalArgumentException
	{
		// Rejects null and "" with IllegalArgumentException; the other arguments are not checked
		// and may be null.
		Validate.notEmpty(rpcMethodName, "rpcMethodName=empty");
		this.rpcMethodName = rpcMethodName;
		// Stored without copying; getParameters hands out this same array, so interceptors
		// replacing elements change the request.
		this.parameters = params;
		this.rpcInterface = rpcInterface;
		this.rpcMethod = rpcMethod;
	}
	
	
	/** @return the parameters */
	public Object[] getParameters()
	{
		return parameters;
	}

	
	/** @return the returnValue */
	public Object getReturnValue()
	{
		return returnValue;
	}
	
	
	/** @param returnValue the returnValue to set */
	public void setReturnValue(Object returnValue)
	{
		// The only mutable field; it stays null until set.
		this.returnValue = returnValue;
	}
	
	
	/** @return The actual Java method that is called for this RPC call */
	public Method getRpcMethod()
	{
		return rpcMethod;
	}
	
	/** @return The interface the call is processed for */
	public Class<?> getRpcInterface()
	{
		return rpcInterface;
	}
}
