/*
 * Callback for a failed RPC request, giving the throwable and the interface and method called.
 */
package de.bravaria.integration.uci.v22.client.transport;

import java.lang.reflect.Method;

public interface UcpTransportEvents {
    void ucpRequestFailed(Throwable t, Class<?> rpcInterface, Method rpcMethod);
}
