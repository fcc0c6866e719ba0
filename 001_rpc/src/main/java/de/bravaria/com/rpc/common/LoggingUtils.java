package de.bravaria.com.rpc.common;

import de.bravaria.com.rpc.client.OutgoingRequest;
import de.bravaria.com.rpc.server.IncomingRequest;

import java.util.List;
import java.util.Map;

/**
 * Additional functionality for logging
 */
public class LoggingUtils
{
	/** Forbid instantiation */
	private LoggingUtils()
	{
	}
	
	
	/**
	 * Appends an RPC map to a string builder
	 */
	private static void appendRpcMap(StringBuilder sb, Map<?, ?> rpcMap)
	{
		sb.append("{");
		int count = 0;
		// The counter puts ", " between entries but not after the last one, e.g. {a=1, b=2}.
		for(Map.Entry<?, ?> entry : rpcMap.entrySet()) {
			sb.append(entry.getKey());
			sb.append("=");
			appendRpcValue(sb, entry.getValue());
			
			count++;
			if(count < rpcMap.size())
				sb.append(", ");
		}
		sb.append("}");
	}
	
	/**
	 * Appends an RPC list to a string builder. Nested structures are
	 * handled. 
	 */
	private static void appendRpcList(StringBuilder sb, List<?> rpcList)
	{
		sb.append("[");
		int count = 0;
		for(Object entry : rpcList) {
			appendRpcValue(sb, entry);
			
			count++;
			if(count < rpcList.size())
				sb.append(", ");
		}
		sb.append("]");
	}
	
	/**
	 * Appends an RPC value to a string builder. Nested structures are 
	 * handled. 
	 */
	private static void appendRpcValue(StringBuilder sb, Object rpcValue)
	{
		// Lists and maps recurse through here, so nested structures print at any depth; null
		// prints as <null>.
		if(rpcValue == null)
			sb.append("<null>");
		else if(rpcValue instanceof List)
			appendRpcList(sb, (List<?>) rpcValue);
		else if(rpcValue instanceof Map)
			appendRpcMap(sb, (Map<?, ?>) rpcValue);
		else if(rpcValue instanceof String) {
			// Quotes tell a string apart from other values, e.g. "1" versus 1.
			sb.append("\"");
			sb.append(rpcValue.toString());
			sb.append("\"");
		}
		else if(rpcValue instanceof Byte[])
			sb.append("<binary data>");
		else
			sb.append(rpcValue.toString());
	}
	
	/**
	 * Formats the given RPC parameters as a string
	 */
	public static String rpcParametersToString(Object[] parameters)
	{
		StringBuilder sb = new StringBuilder();
		
		appendRpcParameters(sb, parameters);
		
		return sb.toString();
	}
	
	/** 
	 * Appends the text representation of an array of parameters
	 */
	private static void appendRpcParameters(StringBuilder sb, Object[] parameters)
	{
		sb.append("(");
		// A null array prints as "()", the same as an empty one.
		if(parameters != null) {
			int count = 0;
			for(Object parameter : parameters) {
				appendRpcValue(sb, parameter);
				
				count++;
				if(count < parameters.length)
					sb.append(", ");
			}
		}
		sb.append(")");
	}
	
	
	/** 
	 * @return Text representation of the given request as "outgoing call"
	 */
	public static String outgoingRequestToString(OutgoingRequest<?> request)
	{
		// e.g. Sending RPC request: add(1, "x") to ... where the token is appended via its
		// toString, not getIdentifierString.
		StringBuilder sb = new StringBuilder();
		sb.append("Sending ");
		sb.append("RPC request: ");
		sb.append(request.getRpcMethodName());
		appendRpcParameters(sb, request.getParameters());
		sb.append(" to ");
		sb.append(request.getTargetTransportToken());
		return sb.toString();
	}
	
	/** 
	 * @return Text representation of the given request as "incoming call"
	 */
	public static String incomingRequestToString(IncomingRequest<?> request)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Incoming RPC request: ");
		sb.append(request.getRpcMethodName());
		appendRpcParameters(sb, request.getParameters());
		sb.append(" from ");
		sb.append(request.getSourceTransportToken());
		return sb.toString();
	}
	
	/** 
	 * @return Text representation of the return value of the given 
	 * request as "incoming return value"
	 */
	public static String incomingReturnValueToString(OutgoingRequest<?> request)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Incoming RPC return value: ");
		// A void or not yet set return value prints as <null>.
		appendRpcValue(sb, request.getReturnValue());
		sb.append(" from ");
		sb.append(request.getTargetTransportToken());
		return sb.toString();
	}
	
	/** 
	 * @return Text representation of the return value of the given 
	 * request as "outgoing return value"
	 */
	public static String outgoingReturnValueToString(IncomingRequest<?> request)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Sending RPC return value: ");
		appendRpcValue(sb, request.getReturnValue());
		sb.append(" to ");
		sb.append(request.getSourceTransportToken());
		return sb.toString();
	}
}
