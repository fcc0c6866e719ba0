package de.bravaria.integration.uci.v30.client.transport;

import java.lang.reflect.Method;

/**
 * Global events that can occur on the client side UCP transport layer.
 */
public interface UcpTransportEvents {

	/**
	 * Inform the implementation about a failed client request.
	 * 
	 * @param t the exception that was thrown
	 * @param rpcInterface the request interface
	 * @param method the called method on the request interface
	 */
	void ucpRequestFailed(
			Throwable t, 
			Class<?> rpcInterface, 
			Method method);
}
