// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.session;

import de.bravaria.com.rpc.client.RpcClient;
import de.bravaria.pbx.Services;
import de.bravaria.pbx.model.User;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The logged-in client connections, by address, and the fan-out of events to them.
 */
public class Sessions {

    private static final Log log = LogFactory.getLog(Sessions.class);

    private final ConcurrentMap<String, Session> sessions = new ConcurrentHashMap<String, Session>();

    /**
     * @return the logged-in session at the address if it is the user's, otherwise a new session that is not
     *         logged in yet
     */
    Session lookup(String address, User user, RpcClient<?> eventsClient) {
        Session session = sessions.get(address);
        return session != null && session.getUser() == user ? session : new Session(address, user, eventsClient);
    }

    /** Logs the session in, with no events subscribed; it replaces an earlier one at the same address. */
    public void login(Session session) {
        session.unsubscribeAll();
        sessions.put(session.getAddress(), session);
        log.info("login: " + session.getUser().getLoginId() + " at " + session.getAddress());
    }

    public void logout(Session session) {
        sessions.remove(session.getAddress(), session);
        log.info("logout: " + session.getUser().getLoginId() + " at " + session.getAddress());
    }

    public boolean isLoggedIn(Session session) {
        return sessions.get(session.getAddress()) == session;
    }

    /** Subscribes the session to the events service; a session that is not logged in yet is logged in. */
    public void subscribe(Session session, String service) {
        sessions.putIfAbsent(session.getAddress(), session);
        session.subscribe(service);
    }

    public void unsubscribe(Session session, String service) {
        session.unsubscribe(service);
    }

    /** See {@link de.bravaria.pbx.model.Pbx#events(User, Class)}. */
    @SuppressWarnings("unchecked")
    public <E> E events(final User user, final Class<E> eventsInterface) {
        final String service = Services.name(eventsInterface);
        return (E) Proxy.newProxyInstance(eventsInterface.getClassLoader(), new Class<?>[] { eventsInterface },
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        for (Session session : sessions.values()) {
                            if (session.getUser() == user && session.isSubscribed(service)) {
                                session.send(eventsInterface, method, args);
                            }
                        }
                        return null;
                    }
                });
    }
}
