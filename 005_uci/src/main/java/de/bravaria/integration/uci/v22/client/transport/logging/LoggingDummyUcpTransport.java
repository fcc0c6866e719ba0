/*
 * A UcpTransport that never connects: open and close do nothing, and subscription and listener
 * calls are only logged. Request interfaces are served by dynamic proxies that log each call with
 * its arguments and return a fixed answer. Output goes to a logger whose name ends with the login
 * id, so each login's calls can be filtered separately.
 */
package de.bravaria.integration.uci.v22.client.transport.logging;

import de.bravaria.com.rpc.common.LoggingUtils;
import de.bravaria.integration.uci.v22.client.UcpConnectionFailedException;
import de.bravaria.integration.uci.v22.client.transport.UcpTransport;
import de.bravaria.integration.uci.v22.client.transport.UcpTransportEvents;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** An UcpTransport that logs everything and does nothing. */
public class LoggingDummyUcpTransport implements UcpTransport {

    private final Log log;

    LoggingDummyUcpTransport(String loginId) {
        // For login "bob" the logger is named
        // de.bravaria.integration.uci.v22.client.transport.logging.LoggingDummyUcpTransport.bob.
        this.log = LogFactory.getLog(LoggingDummyUcpTransport.class.getName()  + "." + loginId);
    }


    public void close() {
        // NOP
    }


    public void open() throws UcpConnectionFailedException {
        // NOP
    }


    public void subscribeUcpTransportEvents(UcpTransportEvents listener) {
        this.log.info(".subscribeUcpTransportEvents(" + listener + ")");
    }

    public void unsubscribeUcpTransportEvents(UcpTransportEvents listener) {
        this.log.info(".unsubscribeUcpTransportEvents(" + listener + ")");
    }


    public <Events> void registerUcpEventListener(Events listener, Class<Events> eventsInterface) throws UcpConnectionFailedException {
        // Nothing is registered; the listener must not be null because toString is called on it.
        log.info(".registerUcpEventListener(" + listener.toString() + ", " + eventsInterface.getName() + ")");
    }


    public <Events> void unregisterUcpEventListener(Class<Events> eventsInterface) {
        log.info(".unregisterUcpEventListener(" + eventsInterface.getName() + ")");
    }


    public <Requests> Requests getUcpRequests(final Class<Requests> requestsInterface) throws UcpConnectionFailedException {
        // The proxy is defined in the current thread's context class loader, so the requests
        // interface must be visible there.
        return (Requests)Proxy.newProxyInstance(
                Thread.currentThread().getContextClassLoader(),
                new Class[] { requestsInterface },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Methods declared by Object are not logged. equals is answered by
                        // identity with the proxy, while hashCode, toString and the rest run on
                        // this handler object, so they describe the handler rather than the proxy.
                        if (method.getDeclaringClass() == Object.class) {
                            if (method.getName().equals("equals")) {
                                return proxy == args[0];
                            }
                            return method.invoke(this, args);
                        }
                        log.info("." + requestsInterface.getName() + "." + method.getName() + "(" + LoggingUtils.rpcParametersToString(args) + ")");
                        // null can't be a boolean: the UCP requests (login, keepAlive, subscribeEvents) succeed
                        return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                    }
        });
    }

}
