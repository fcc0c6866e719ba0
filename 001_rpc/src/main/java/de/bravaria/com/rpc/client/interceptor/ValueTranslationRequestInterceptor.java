/*
 * Converts an outgoing call's parameters from Java objects to RPC values before the rest of the
 * chain runs, then converts the return value back using the method's generic return type. The
 * factory builds an automatic file transfer and a value translator for the request, and returns
 * the shared no-op interceptor when no translator results.
 */
package de.bravaria.com.rpc.client.interceptor;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.client.AutomaticFileTransfer;
import de.bravaria.com.rpc.client.OutgoingRequest;
import de.bravaria.com.rpc.common.RpcRequest;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChainLink;
import de.bravaria.com.rpc.common.valuetranslation.ValueTranslator;
import de.bravaria.com.rpc.services.filetransfer.FileTransferEventListener;

import java.lang.reflect.Type;

/**
 * Intercepts RPC requests for value translation
 */
public class ValueTranslationRequestInterceptor
implements OutgoingRequestInterceptor<RpcTransportToken>
{
	private final ValueTranslator valueTranslator;
	
	
	/**
	 * @return {@link NoOperationRequestInterceptor#INSTANCE} if no value 
	 * translator is created for the request, otherwise a new object
	 */
	public static OutgoingRequestInterceptor<RpcTransportToken> createInterceptorForRequest(
			OutgoingRequest<? extends RpcTransportToken> request,
			FileTransferEventListener downloadListener,
			FileTransferEventListener uploadListener)
	throws RpcException
	{
		// Create an automatic file transfer for the value translator
		AutomaticFileTransfer fileTransfer = 
			AutomaticFileTransfer.createAutomaticFileTransferForRequest(
					request, downloadListener, uploadListener);
		
		// The file transfer is built first because the translator is created with it.
		ValueTranslator valueTranslator = ValueTranslator.createValueTranslatorForRequest(request, fileTransfer);
		
		if(valueTranslator == null)
			return NoOperationRequestInterceptor.INSTANCE;
		else 
			return new ValueTranslationRequestInterceptor(valueTranslator);
	}
	
	
	/**
	 * @param valueTranslator Mandatory value translator
	 */
	private ValueTranslationRequestInterceptor(ValueTranslator valueTranslator)
	{
		this.valueTranslator = valueTranslator;
	}
	
	
	public void interceptRequest(OutgoingRequest<RpcTransportToken> request,
			RequestInterceptorChainLink interceptorChain) 
	throws RpcException 
	{
		// Order matters: parameters must be in RPC form before later links send them, and the
		// return value only exists once the chain has returned; if the chain throws, no return
		// translation happens.
		translateParameters(request, valueTranslator);
		
		interceptorChain.processRequest();
		
		translateReturnValue(request, valueTranslator);
	}
	
	/**
	 * Calls the value translator for the return value of the request
	 */
	private void translateReturnValue(RpcRequest<RpcTransportToken> request,
			ValueTranslator valueTranslator) 
	throws RpcException
	{
		try {
			Object returnValue = request.getReturnValue();
			
			Type returnType = request.getRpcMethod().getGenericReturnType();
			
			returnValue = valueTranslator.rpcValueToJavaValue(returnValue, returnType);
			
			request.setReturnValue(returnValue);
		}
		catch(Exception e) {
			throw new RpcException(RpcException.Codes.Client.VALUE_TRANSLATION_FAILED,
					"Could not translate return value from XML-RPC format to Java objects.", e);
		}
	}
	
	
	/**
	 * Calls the value translator for all parameter values of the given
	 * request.
	 * @param request
	 */
	private void translateParameters(RpcRequest<RpcTransportToken> request,
			ValueTranslator valueTranslator) 
	throws RpcException 
	{
		try {
			// The request hands out its own array, so the in-place writes below are what later
			// links see.
			Object[] parameters = request.getParameters();
			Type[] parameterTypes = request.getRpcMethod().getGenericParameterTypes();
			
			if(parameters != null) {
				// Index i pairs each value with its declared type; for a method taking (String,
				// List<Integer>), parameter 1 is translated with the full List<Integer> type.
				for(int i = 0; i < parameters.length; i++) {
					parameters[i] = 
						valueTranslator.javaValueToRpcValue(parameters[i], parameterTypes[i]);
				}
			}
		}
		catch(Exception e) {
			// Any exception, including one from the translator itself or an index past the end of
			// the types array, ends up under the single VALUE_TRANSLATION_FAILED code.
			throw new RpcException(RpcException.Codes.Client.VALUE_TRANSLATION_FAILED,
				"Could not translate given parameter values from Java objects to XML-RPC format.", e);
		}
	}
}
