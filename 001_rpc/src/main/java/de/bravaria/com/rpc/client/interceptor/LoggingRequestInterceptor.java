/*
 * Wraps the rest of an outgoing call's interceptor chain with two log entries: the request before
 * the chain runs and the return value after it returns. The log level is looked up per interface
 * and method through the server-side interceptor's getLogLevelForCall, so both sides use the same
 * rule, and a null level turns logging off for that call.
 */
package de.bravaria.com.rpc.client.interceptor;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.annotation.RpcLoggingLevel;
import de.bravaria.com.rpc.client.OutgoingRequest;
import de.bravaria.com.rpc.common.LoggingUtils;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChainLink;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Logs outgoing requests and incoming return values on client side.
 */
public class LoggingRequestInterceptor
implements OutgoingRequestInterceptor<RpcTransportToken>
{
	private static final Log log = LogFactory.getLog(LoggingRequestInterceptor.class);
	
	
	public void interceptRequest(OutgoingRequest<RpcTransportToken> request,
			RequestInterceptorChainLink interceptorChain) 
	throws RpcException 
	{
		// Looked up once and reused for both entries, so a request and its return value are logged
		// at the same level.
		RpcLoggingLevel logLevel = 
			de.bravaria.com.rpc.server.interceptor.LoggingRequestInterceptor
				.getLogLevelForCall(request.getRpcInterface(), request.getRpcMethod());
		
		logOutgoingRequest(logLevel, request);
		
		// If the chain throws, the exception propagates and no return-value entry is written.
		interceptorChain.processRequest();
		
		// Runs after the chain so the entry shows whatever return value the later links left on
		// the request.
		logIncomingReturnValue(logLevel, request);
	}
	

	private static void logOutgoingRequest(RpcLoggingLevel level, OutgoingRequest<RpcTransportToken> request)
	{
		if(level != null) {
			switch(level) {
			// Each case checks its level first, so the message string is only built when that
			// level is enabled.
			case TRACE: if(log.isTraceEnabled()) log.trace(LoggingUtils.outgoingRequestToString(request)); break;
			case DEBUG: if(log.isDebugEnabled()) log.debug(LoggingUtils.outgoingRequestToString(request)); break;
			case INFO:  if(log.isInfoEnabled())  log.info(LoggingUtils.outgoingRequestToString(request)); break;
			case WARN:  if(log.isWarnEnabled())  log.warn(LoggingUtils.outgoingRequestToString(request)); break;
			case ERROR: if(log.isErrorEnabled()) log.error(LoggingUtils.outgoingRequestToString(request)); break;
			case FATAL: if(log.isFatalEnabled()) log.fatal(LoggingUtils.outgoingRequestToString(request)); break;
			}
		}
	}
	
	private static void logIncomingReturnValue(RpcLoggingLevel level, OutgoingRequest<RpcTransportToken> request)
	{
		if(level != null) {
			switch(level) {
			case TRACE: if(log.isTraceEnabled()) log.trace(LoggingUtils.incomingReturnValueToString(request)); break;
			case DEBUG: if(log.isDebugEnabled()) log.debug(LoggingUtils.incomingReturnValueToString(request)); break;
			case INFO:  if(log.isInfoEnabled())  log.info(LoggingUtils.incomingReturnValueToString(request)); break;
			case WARN:  if(log.isWarnEnabled())  log.warn(LoggingUtils.incomingReturnValueToString(request)); break;
			case ERROR: if(log.isErrorEnabled()) log.error(LoggingUtils.incomingReturnValueToString(request)); break;
			case FATAL: if(log.isFatalEnabled()) log.fatal(LoggingUtils.incomingReturnValueToString(request)); break;
			}
		}
	}
}
