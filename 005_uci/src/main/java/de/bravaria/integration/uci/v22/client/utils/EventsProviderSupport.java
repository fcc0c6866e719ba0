/*
 * Fans out calls on one event interface to every subscribed listener. The constructor builds a
 * dynamic proxy over the interface, and code that raises events calls methods on that proxy,
 * obtained from getEventsDistributor. The invocation handler then replays each call on every
 * current listener. Listeners live in a copy-on-write set, so subscribing or unsubscribing during
 * delivery does not disturb the loop in progress. A listener that throws is handed to the optional
 * exception handler, or logged as a warning without one, and delivery continues with the next
 * listener.
 */
package de.bravaria.integration.uci.v22.client.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EventsProviderSupport<EventsInterface>
    implements de.bravaria.com.rpc.common.events.EventsProvider<EventsInterface>
{
    private final Log log;
    
    /**
     * Iteration works on a snapshot, and a listener equal to one already present is stored only
     * once.
     */
    private final Set<EventsInterface> listeners =
        new CopyOnWriteArraySet<EventsInterface>();

    /**
     * Results of listener calls are discarded; the proxy returns null for every event method.
     */
    private final EventsInterface distributor;

    private final de.bravaria.com.rpc.common.events.EventsProviderExceptionHandler<EventsInterface> exceptionHandler;

    private final Class<EventsInterface> eventsInterface;

    public EventsProviderSupport(Class<EventsInterface> eventsInterface)
    {
        this(eventsInterface, null, null);
    }

    public EventsProviderSupport(Class<EventsInterface> eventsInterface, Log log)
    {
        this(eventsInterface, null, log);
    }

    public EventsProviderSupport(Class<EventsInterface> eventsInterface,
                                 de.bravaria.com.rpc.common.events.EventsProviderExceptionHandler<EventsInterface> exceptionHandler)
    {
        this(eventsInterface, exceptionHandler, null);
    }

    public EventsProviderSupport(Class<EventsInterface> eventsInterface,
                                 de.bravaria.com.rpc.common.events.EventsProviderExceptionHandler<EventsInterface> exceptionHandler,
                                 Log log)
    {
        this.eventsInterface = eventsInterface;
        // createInvocationHandler is called from the constructor, so a subclass override runs
        // before the subclass's own fields are initialised.
        this.distributor = createProxy(eventsInterface, createInvocationHandler());
        this.exceptionHandler = exceptionHandler;
        if (log == null)
        {
            // Without an explicit log, messages are logged under the events interface's name.
            this.log = LogFactory.getLog(eventsInterface);
        }
        else
        {
            this.log = log;
        }
    }

    public EventsInterface getEventsDistributor()
    {
        return this.distributor;
    }

    @Override
    public void subscribeEvents(EventsInterface listener)
    {
        Validate.notNull(listener, "listener=null");
        this.listeners.add(listener);
    }

    @Override
    public void unsubscribeEvents(EventsInterface listener)
    {
        Validate.notNull(listener, "listener=null");
        this.listeners.remove(listener);
    }

    public void unsubscribeAll()
    {
        this.listeners.clear();
    }

    protected InvocationHandler createInvocationHandler()
    {
        return new EventsInvocationHandler();
    }

    protected static <Interface> Interface createProxy(Class<Interface> interfaceClass,
                                                       InvocationHandler invocationHandler)
    {
        Validate.notNull(interfaceClass, "eventsInterface=null");
        // A class rather than an interface is rejected with IllegalArgumentException, since Proxy
        // can only implement interfaces.
        Validate.isTrue(interfaceClass.isInterface(), interfaceClass.getName() + " is not an interface");
        ClassLoader classLoader = interfaceClass.getClassLoader();
        // Interfaces loaded by the bootstrap loader report a null class loader, so the thread
        // context loader is used instead.
        if (classLoader == null)
        {
            classLoader = Thread.currentThread().getContextClassLoader();
        }

        @SuppressWarnings("unchecked")
        Interface proxy =
            (Interface)Proxy.newProxyInstance(classLoader, new Class[] { interfaceClass }, invocationHandler);

        return proxy;
    }

    public boolean hasSubscribers()
    {
        return !this.listeners.isEmpty();
    }

    protected class EventsInvocationHandler implements InvocationHandler
    {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable
        {
            // equals, hashCode and toString on the proxy are answered locally with identity
            // semantics instead of being broadcast to listeners. For example, toString yields the
            // interface name, "@" and the hex identity hash.
            if (method.getDeclaringClass() == Object.class)
            {
                String name = method.getName();
                if ("equals".equals(name))
                {
                    return Boolean.valueOf(proxy == args[0]);
                }
                if ("hashCode".equals(name))
                {
                    return Integer.valueOf(System.identityHashCode(proxy));
                }
                if ("toString".equals(name))
                {
                    return eventsInterface.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                }
            }
            sendEvents(method, args);
            return null;
        }

        protected void sendEvents(Method method, Object[] args)
        {
            log.trace("Distributing event " + method.getName() + " to subscribers.");
            for (EventsInterface listener : listeners)
            {
                try
                {
                    // Reflection wraps an exception thrown by the listener in an
                    // InvocationTargetException, so the handler or log receives the wrapper with
                    // the original as its cause.
                    method.invoke(listener, args);
                }
                catch (Exception e)
                {
                    if (exceptionHandler != null)
                    {
                        exceptionHandler.handleException(listener, method, args, e);
                    }
                    else
                    {
                        log.warn("Exception while invoking method " + method.getName() + " of event subscriber.", e);
                    }
                }
            }
        }
    }
    
    public Class<EventsInterface> getEventsInterface()
    {
        return this.eventsInterface;
    }
}
