/*
 * Logs each incoming RPC call and its return value at a level chosen per call. interceptRequest
 * resolves the level once, logs the request, runs the rest of the chain, then logs the return
 * value at that same level. The level comes from an RpcLogging annotation found for the interface
 * and method, or from a default when none is found. Both log helpers do nothing for a null level
 * and check that the level is enabled before building any message.
 */
package de.bravaria.com.rpc.server.interceptor;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.annotation.RpcLogging;
import de.bravaria.com.rpc.annotation.RpcLoggingLevel;
import de.bravaria.com.rpc.common.LoggingUtils;
import de.bravaria.com.rpc.common.ReflectionUtils;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChainLink;
import de.bravaria.com.rpc.server.IncomingRequest;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * {@link IncomingRequestInterceptor} für die Behandlung von Logging-Methoden
 * die das {@link RpcLogging}-Annotation nutzen.
 */
public class LoggingRequestInterceptor implements IncomingRequestInterceptor<RpcTransportToken> {

	/**
	 * Für Logging-Zwecke.
	 */
	private static final Log log = LogFactory.getLog(LoggingRequestInterceptor.class);

	/**
	 * The class has no instance fields, so one instance can serve any number of requests.
	 */
	public LoggingRequestInterceptor() {
	}

	@Override
	public void interceptRequest(IncomingRequest<RpcTransportToken> request, RequestInterceptorChainLink interceptorChain) throws RpcException {
		// The level is resolved once so the request and return-value log lines always use the same
		// level.
		RpcLoggingLevel logLevel = getLogLevelForCall(request.getRpcInterface(), request.getRpcMethod());

		logIncomingRequest(logLevel, request);

		// Aufruf bis zum Return ausführen (processRequest()) und anschließend den Rückgabewert loggen:
		interceptorChain.processRequest();

		// Runs only if processRequest returns normally; if it throws, the exception propagates and
		// no return value is logged.
		logOutgoingReturnValue(logLevel, request);
	}

	private static void logIncomingRequest(RpcLoggingLevel level, IncomingRequest<RpcTransportToken> request){
		// A null level turns logging off for this call.
		if(level == null){
			return;
		}
		switch (level) {
			// The enabled check comes first so LoggingUtils does not format the request when that
			// level is off.
			case TRACE: if(log.isTraceEnabled()){ log.trace(LoggingUtils.incomingRequestToString(request)); } break;
			case DEBUG: if(log.isDebugEnabled()){ log.debug(LoggingUtils.incomingRequestToString(request)); } break;
			case INFO: if(log.isInfoEnabled()){ log.info(LoggingUtils.incomingRequestToString(request)); } break;
			case WARN: if(log.isWarnEnabled()){ log.warn(LoggingUtils.incomingRequestToString(request)); } break;
			case ERROR: if(log.isErrorEnabled()){ log.error(LoggingUtils.incomingRequestToString(request)); } break;
			case FATAL: if(log.isFatalEnabled()){ log.fatal(LoggingUtils.incomingRequestToString(request)); } break;
			default: break;
		}
	}

	/**
	 * Reads the return value left on the request by the chain, so it must run after
	 * processRequest.
	 */
	private static void logOutgoingReturnValue(RpcLoggingLevel level, IncomingRequest<RpcTransportToken> request){
		if(level == null){
			return;
		}
		switch (level) {
			case TRACE: if(log.isTraceEnabled()){ log.trace(LoggingUtils.outgoingReturnValueToString(request)); } break;
			case DEBUG: if(log.isDebugEnabled()){ log.debug(LoggingUtils.outgoingReturnValueToString(request)); } break;
			case INFO: if(log.isInfoEnabled()){ log.info(LoggingUtils.outgoingReturnValueToString(request)); } break;
			case WARN: if(log.isWarnEnabled()){ log.warn(LoggingUtils.outgoingReturnValueToString(request)); } break;
			case ERROR: if(log.isErrorEnabled()){ log.error(LoggingUtils.outgoingReturnValueToString(request)); } break;
			case FATAL: if(log.isFatalEnabled()){ log.fatal(LoggingUtils.outgoingReturnValueToString(request)); } break;
			default: break;
		}
	}

	public static RpcLoggingLevel getLogLevelForCall(Class<?> rpcInterface, Method rpcMethod) {
		// Without an interface or method there is nothing to look up an annotation on, so the
		// default level is used.
		if(rpcInterface == null || rpcMethod == null) {
			return RpcLogging.DefaultValues.DEFAULT_LOG_LEVEL;
		}
		RpcLogging annotation = ReflectionUtils.findRpcAnnotation(RpcLogging.class, rpcInterface, rpcMethod);
		if (annotation != null) {
			return annotation.value();
		} else {
			return RpcLogging.DefaultValues.DEFAULT_LOG_LEVEL;
		}
	}

}
