package de.bravaria.com.rpc.client;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.RpcRuntimeException;
import de.bravaria.com.rpc.client.interceptor.AsynchronousRequestInterceptor;
import de.bravaria.com.rpc.client.interceptor.LoggingRequestInterceptor;
import de.bravaria.com.rpc.client.interceptor.OutgoingRequestInterceptor;
import de.bravaria.com.rpc.client.interceptor.ValueTranslationRequestInterceptor;
import de.bravaria.com.rpc.common.ReflectionUtils;
import de.bravaria.com.rpc.common.RpcRequest;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.events.EventsProviderSupport;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChain;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChainLink;
import de.bravaria.com.rpc.services.filetransfer.FileTransferEventListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.Validate;

/** InvokationHandler implementation that processes method calls on the temporal RPC proxy objects by forwarding them as 
 * OutgoingRequest objects to the proxy's request processor.
 *
 * @param <TransportToken> The transport type to be used 
 */
public class RpcRequestCaller<TransportToken extends RpcTransportToken> implements InvocationHandler {
	
	/**
	 * One logging interceptor instance is shared by all callers.
	 */
	private static final OutgoingRequestInterceptor<RpcTransportToken> loggingRequestInterceptor = new LoggingRequestInterceptor();
	
	/** Listener interface to be notified about the state of OutgoingRequest instance that are part of RPC proxy invocations 
	 * of this class. In order to receive those events, add an implementation of this to a RpcRequestCallerInstance. */
	public interface OutgoingRequestEventListener<TransportToken extends RpcTransportToken> {
		
		public void requestCreated(OutgoingRequest<TransportToken> request);
		
		public void requestSending(OutgoingRequest<TransportToken> request);
		
		public void requestReturned(OutgoingRequest<TransportToken> request);
		
		public void requestFinished(OutgoingRequest<TransportToken> request);
		
		public void requestError(OutgoingRequest<TransportToken> request);
		
	}
	
	/** Distributes request state events to the subscribed listeners. */
	private final EventsProviderSupport<OutgoingRequestEventListener<TransportToken>> eventsSupport = new EventsProviderSupport<OutgoingRequestEventListener<TransportToken>>((Class) OutgoingRequestEventListener.class);
	
	private final TransportToken targetTransportToken;
	
	private final String rpcNamePrefix;
	
	/** Used by the caller to create the actual processor instance that processes the requests. */
	private final OutgoingRequestProcessorFactory<TransportToken> processorFactory;
	
	private final Class<?> rpcInterface;
	
	private final RpcClientBase<TransportToken> rpcClient;
	
	private final List<OutgoingRequestInterceptor<? super TransportToken>> requestInterceptors = new ArrayList<OutgoingRequestInterceptor<? super TransportToken>>();
	
	/** The special interceptor that fires events of attached listeners when requests are started and returned. */
	private final EventsRequestInterceptor eventsRequestInterceptor = new EventsRequestInterceptor();
	
	/** Distributes events of automatic file downloads. */
	private final EventsProviderSupport<FileTransferEventListener> downloadEventsSupport = 
		new EventsProviderSupport<FileTransferEventListener>(FileTransferEventListener.class);
	
	/** Distributes events of automatic file uploads. */
	private final EventsProviderSupport<FileTransferEventListener> uploadEventsSupport = 
		new EventsProviderSupport<FileTransferEventListener>(FileTransferEventListener.class);
	
	/** Optional exception converter which is used to create a Throwable that is returned from the RPC 
	 * proxy call. */
	private RpcExceptionConverter<? super TransportToken> exceptionConverter;
	
	public RpcRequestCaller(RpcClientBase<TransportToken> rpcClient, String rpcNamePrefix, TransportToken targetTransportToken,
			OutgoingRequestProcessorFactory<TransportToken> processorFactory, Class<?> rpcInterface) {
		Validate.notNull(rpcClient, "rpcClient=null");
		Validate.notNull(targetTransportToken, "targetTransportToken=null");
		Validate.notNull(processorFactory, "processorFactory=null");
		Validate.notNull(rpcInterface, "rpcInterface=null");
		this.targetTransportToken = targetTransportToken;
		this.rpcNamePrefix = rpcNamePrefix;
		this.processorFactory = processorFactory;
		this.rpcInterface = rpcInterface;
		this.rpcClient = rpcClient;
	}
	
	@Override
	public Object invoke(Object proxy, Method rpcMethod, Object[] prarameters) throws Throwable {
		OutgoingRequest<TransportToken> request = null;
		try {
			// Object methods are never sent to the server. equals compares proxy identity; other
			// Object methods run on this caller, not on a remote object.
			if (rpcMethod.getDeclaringClass().equals(Object.class)) {
				// do not process the Object class methods
				if (rpcMethod.getName().equals("equals")) {
					return proxy == prarameters[0];
				}
				return rpcMethod.invoke(this, prarameters);
			} else {
				request = OutgoingRequest.<TransportToken>createRequestWithPrefix(rpcNamePrefix, rpcInterface, rpcMethod, prarameters, 
						targetTransportToken, rpcClient);
				eventsSupport.getEventsDistributor().requestCreated(request);
				RequestInterceptorChain<OutgoingRequest<TransportToken>> interceptorChain = prepareRequestInterceptorChain(request);
				interceptorChain.processRequest();
				validateReturnValueType(request);
				eventsSupport.getEventsDistributor().requestFinished(request);
				return request.getReturnValue();
			}
		} catch (Exception originalException) {
			// request is still null if createRequestWithPrefix threw; listeners then receive null.
			eventsSupport.getEventsDistributor().requestError(request);
			// The exception is chosen in steps. First, the application cause is unwrapped. Next,
			// the converter may replace it. If the result is neither a RuntimeException nor
			// declared by the method, the original is thrown when that is declared; otherwise it
			// is wrapped. Example: the method declares RpcException and the unwrapped cause is an
			// undeclared SQLException, so the original RpcException is thrown.
			Throwable toBeThrown = unpackApplicationException(originalException, rpcMethod);
			toBeThrown = invokeExceptionConverter(toBeThrown, request);
			// we will throw the exception only, if it is definitely allowed
			if (!canBeThrown(toBeThrown, rpcMethod)) {
				if (canBeThrown(originalException, rpcMethod)) {
					toBeThrown = originalException;
				} else {
					toBeThrown = createRpcRuntimeException(originalException, toBeThrown);
				}
			}
			throw toBeThrown;
		}
	}

	private RequestInterceptorChain<OutgoingRequest<TransportToken>> prepareRequestInterceptorChain(OutgoingRequest<TransportToken> request) throws RpcException {
		return new RequestInterceptorChain<OutgoingRequest<TransportToken>>(request, 
				processorFactory.createOutgoingRequestProcessor(), 
				(List) prepareRequestInterceptors(request));
	}

	private Throwable invokeExceptionConverter(Throwable original, OutgoingRequest<TransportToken> request) {
		RpcExceptionConverter<TransportToken> converter = findExceptionConverter();
		Throwable converted = original;
		if (converter != null) {
			try {
				converted = converter.convertExceptionToBeThrownOnProxy(original, request);
				// Every converter failure becomes EXCEPTION_CONVERTER_ERROR. A null result wraps
				// the original, an undeclared result wraps that result, and an exception from the
				// converter is dropped in favour of the original.
				if (converted == null) {
					converted = new RpcException(RpcException.Codes.Client.EXCEPTION_CONVERTER_ERROR, 
							"RpcExceptionConverter returned null instead of a valid Throwable.", original);
				} else if (!canBeThrown(converted, request.getRpcMethod())) {
					converted = new RpcException(RpcException.Codes.Client.EXCEPTION_CONVERTER_ERROR, 
							"Throwable returned by RpcExceptionConverter cannot be thrown from proxy method.", converted);
				}
			} catch (Exception e) {
				converted = new RpcException(RpcException.Codes.Client.EXCEPTION_CONVERTER_ERROR, "RpcExceptionConverter did throw an exception.", original);
			}
		}
		return converted;
	}

	private Throwable createRpcRuntimeException(Exception original, Throwable toBeThrown) {
		// An original RpcException takes precedence because the second assignment overrides the
		// first. If neither is an RpcException, toBeThrown is returned unchanged; Proxy then wraps
		// an undeclared checked exception in UndeclaredThrowableException.
		if (toBeThrown instanceof RpcException) {
			toBeThrown = new RpcRuntimeException((RpcException)toBeThrown);
		}
		if (original instanceof RpcException) {
			toBeThrown = new RpcRuntimeException((RpcException)original);
		}
		return toBeThrown;
	}

	private List<OutgoingRequestInterceptor<? super TransportToken>> prepareRequestInterceptors(OutgoingRequest<TransportToken> request) throws RpcException {
		// Chain order: client interceptors (newest first), then this proxy's interceptors (newest
		// first), then async, value translation, events and logging. The client list is read on
		// every call.
		List<OutgoingRequestInterceptor<? super TransportToken>> interceptors = new LinkedList<OutgoingRequestInterceptor<? super TransportToken>>();
		// add all default interceptors
		interceptors.addAll(rpcClient.getRequestInterceptors());
		// add this requests interceptors
		interceptors.addAll(requestInterceptors);
		// add automatically existing special purpose interceptors
		interceptors.add(AsynchronousRequestInterceptor.createInterceptorForRequest(request));
		interceptors.add(ValueTranslationRequestInterceptor.createInterceptorForRequest(request,
				downloadEventsSupport.getEventsDistributor(), uploadEventsSupport.getEventsDistributor()));
		// The events interceptor comes after async and value translation, so
		// requestSending/requestReturned only bracket logging and whatever the chain runs after
		// it.
		interceptors.add(eventsRequestInterceptor);
		interceptors.add(loggingRequestInterceptor);
		return interceptors;
	}

	private static Throwable unpackApplicationException(Exception e, Method rpcMethod) throws Throwable {
		// we check for (our) RPC exceptions and extract thrown causes as those may be 
		// application exceptions that were thrown by the remote method the user specified
		if (e instanceof RpcException) {
			RpcException rpcEx = (RpcException)e;
			// Only these three codes carry an application throwable as the cause; other codes, or
			// a null cause, keep the exception itself.
			if (rpcEx.getCode() == RpcException.Codes.Server.APPLICATION_EXCEPTION
					|| rpcEx.getCode() == RpcException.Codes.Server.PREPARED_CLIENT_THROWABLE
					|| rpcEx.getCode() == RpcException.Codes.Client.PREPARED_CLIENT_THROWABLE) {
				Throwable t = rpcEx.getCause();
				if (t != null) {
					return t;
				}
			}
		}
		return e;
	}

	/** Validation that a Throwable can be thrown by RPC proxy methods. */
	private static boolean canBeThrown(Throwable t, Method method) {
		// RuntimeExceptions are ok.
		if (t instanceof RuntimeException) {
			return true;
		}
		Class<? extends Throwable> tClass = t.getClass();
		// if we find a declared exception type that is a superclass
        // of the current class, it can be thrown.
		for (Class<?> c : method.getExceptionTypes()) {
            // A checked exception passes if a declared type is its supertype, e.g.
            // FileNotFoundException when IOException is declared.
            if (c.isAssignableFrom(tClass)) {
                return true;
            }
        }
		return false;
	}
	
	/** Checks if the actual return value type is compatible to the expected return type. */
	private static void validateReturnValueType(RpcRequest<?> request) throws RpcException {
		Class<?> exptectedReturnValueClass = ReflectionUtils.getClassOfType(
				request.getRpcMethod().getGenericReturnType());
		if (request.getReturnValue() == null) {
			// Null is accepted for reference types and void, but not for primitives: null for an
			// int method fails with RETURN_TYPE_MISMATCH.
			if (exptectedReturnValueClass.isPrimitive() && exptectedReturnValueClass != Void.TYPE) {
				throw new RpcException(RpcException.Codes.Client.RETURN_TYPE_MISMATCH, 
						"RPC server returned null instead of a primitive of type: " + exptectedReturnValueClass.getName());
			}
		} else {
			Class<?> returnValueClass = request.getReturnValue().getClass();
			if (!ReflectionUtils.isActualClassCompatibleToExpectedClass(exptectedReturnValueClass, returnValueClass)) {
				throw new RpcException(RpcException.Codes.Client.RETURN_TYPE_MISMATCH, 
						"RPC server returned wrong result type: " + returnValueClass.getName());
			}
		}
	}
	
	public void addRpcRequestInterceptor(OutgoingRequestInterceptor<? super TransportToken> interceptor) {
		Validate.notNull(interceptor, "interceptor=null");
		if (requestInterceptors.contains(interceptor) == false) {
			requestInterceptors.add(0, interceptor);
		}
	}
	
	public void removeRpcRequestInterceptor(OutgoingRequestInterceptor<? super TransportToken> interceptor) {
		Validate.notNull(interceptor, "interceptor=null");
		requestInterceptors.remove(interceptor);
	}
	
	public static RpcRequestCaller<?> getRequestCallerFromProxy(Object rpcProxy) throws IllegalArgumentException {
		Validate.notNull(rpcProxy, "rpcProxy=null");
		InvocationHandler invocationHandler = Proxy.getInvocationHandler(rpcProxy);
		// Proxy.getInvocationHandler already rejects non-proxy objects; this rejects proxies with
		// a different handler.
		if (!(invocationHandler instanceof RpcRequestCaller<?>)) {
			throw new IllegalArgumentException("The given object is not an RPC proxy.");
		}
		return (RpcRequestCaller<?>)invocationHandler;
	}

	public RpcExceptionConverter<? super TransportToken> getExceptionConverter() {
		return exceptionConverter;
	}

	public void setExceptionConverter(RpcExceptionConverter<? super TransportToken> exceptionConverter) {
		this.exceptionConverter = exceptionConverter;
	}

	@SuppressWarnings("unchecked")
	private RpcExceptionConverter<TransportToken> findExceptionConverter() {
		// A converter set on this caller overrides the client's. The client's converter is read at
		// each failure.
		if (exceptionConverter != null) {
			return (RpcExceptionConverter<TransportToken>)exceptionConverter;
		} else {
			return (RpcExceptionConverter<TransportToken>)rpcClient.getExceptionConverter();
		}
	}

	/** Use this to subscribe to events that indicate the state of requests that are made by method calls on the temporal RPC proxy object.
	 * E.g. you can monitor when a request is started, finished, or aborted with an error. */
	public void subscribeEvents(OutgoingRequestEventListener<TransportToken> listener) {
		eventsSupport.subscribeEvents(listener);
	}
	
	public void unsubscribeEvents(OutgoingRequestEventListener<TransportToken> listener) {
		eventsSupport.unsubscribeEvents(listener);
	}
	
	/** Use this to subscribe to events that notify about the upload of data that is part of the RPC proxy call parameters. The uploads 
	 * result from Value Provider parameters. */
	public void subscribeAutomaticFileUploadEvents(FileTransferEventListener listener) {
		uploadEventsSupport.subscribeEvents(listener);
	}
	
	public void unsubscribeAutomaticFileUploadEvents(FileTransferEventListener listener) {
		uploadEventsSupport.unsubscribeEvents(listener);
	}
	
	/** Use this to subscribe to events that notify about the download of data that is part of the RPC proxy call return value. The downloads 
	 * result from Value Provider return values. */
	public void subscribeAutomaticFileDownloadEvents(FileTransferEventListener listener) {
		downloadEventsSupport.subscribeEvents(listener);
	}
	
	public void unsubscribeAutomaticFileDownloadEvents(FileTransferEventListener listener) {
		downloadEventsSupport.unsubscribeEvents(listener);
	}
	
	private class EventsRequestInterceptor implements OutgoingRequestInterceptor<TransportToken> {
		
		@Override
		public void interceptRequest(OutgoingRequest<TransportToken> request, RequestInterceptorChainLink nextChainLink) throws RpcException {
			eventsSupport.getEventsDistributor().requestSending(request);
			try {
				nextChainLink.processRequest();
			} finally {
				// requestReturned also fires when the rest of the chain throws; invoke then fires
				// requestError for the same request.
				eventsSupport.getEventsDistributor().requestReturned(request);
			}
		}
	
	}
}
