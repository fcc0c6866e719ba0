// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.session;

import de.bravaria.com.rpc.client.RpcClient;
import de.bravaria.com.rpc.common.authentication.RpcAuth;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.pbx.model.User;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * One client connection of a user: the authentication token of every request it sends, the events services it has
 * subscribed to, and the RPC client that takes its events back over the transport it came in on.
 */
public class Session implements RpcAuthToken {

    private static final Log log = LogFactory.getLog(Session.class);

    private final String address;
    private final User user;
    private final RpcClient<?> eventsClient;
    private final Set<String> services = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final ConcurrentMap<Class<?>, Object> proxies = new ConcurrentHashMap<Class<?>, Object>();

    /**
     * @param address identifies the client connection: transport and the client's address on it
     * @param eventsClient the client for events to the connection, or null if it takes no events
     */
    Session(String address, User user, RpcClient<?> eventsClient) {
        this.address = address;
        this.user = user;
        this.eventsClient = eventsClient;
    }

    /**
     * @return the session of the client whose request the current thread serves
     * @throws IllegalStateException if the thread serves no request
     */
    public static Session current() {
        return RpcAuth.getCurrentAuthToken();
    }

    public User getUser() {
        return user;
    }

    public String getAddress() {
        return address;
    }

    boolean isSubscribed(String service) {
        return services.contains(service);
    }

    void subscribe(String service) {
        services.add(service);
    }

    void unsubscribe(String service) {
        services.remove(service);
    }

    void unsubscribeAll() {
        services.clear();
    }

    /**
     * Sends an event to the client; events are asynchronous RPC calls, so this does not wait for the client. A
     * client that cannot be reached is only logged: it stays until it logs out or logs in again.
     */
    void send(Class<?> eventsInterface, Method method, Object[] args) {
        if (eventsClient == null) {
            return;
        }
        try {
            Object proxy = proxies.get(eventsInterface);
            if (proxy == null) {
                proxy = eventsClient.createRpcProxy(eventsInterface);
                proxies.put(eventsInterface, proxy);
            }
            method.invoke(proxy, args);
        } catch (InvocationTargetException e) {
            log.warn("send: Could not send " + method.getName() + " to " + address, e.getCause());
        } catch (Exception e) {
            log.warn("send: Could not send " + method.getName() + " to " + address, e);
        }
    }
}
