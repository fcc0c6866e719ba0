package de.bravaria.com.rpc.common.events;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is a helper class that can be used to provide an object to distribute
 * events for an arbitrary Interface.
 * <p>
 * Instantiate this class typically with your object in case it cannot be a
 * subclass of this class.
 * 
 * @param <EventsInterface>
 *            The interface to be implemented as an event.
 */
public class EventsProviderSupport<EventsInterface> implements EventsProvider<EventsInterface> {

	private final Log log;

	/**
	 * Copy-on-write set: sendEvents iterates over a snapshot, so listeners may subscribe or
	 * unsubscribe from inside an event callback. Subscribing an equal listener twice keeps a
	 * single entry.
	 */
	private final Set<EventsInterface> listeners = new CopyOnWriteArraySet<EventsInterface>();

	private final EventsInterface distributor;
	private final EventsProviderExceptionHandler<EventsInterface> exceptionHandler;
	private final Class<EventsInterface> eventsInterface;

	/**
	 * Public constructor.
	 * 
	 * @param eventsInterface
	 *            The interface to be implemented as an event.
	 */
	public EventsProviderSupport(Class<EventsInterface> eventsInterface) {
		this(eventsInterface, (Log) null);
	}

	/**
	 * Public constructor.
	 * 
	 * @param eventsInterface
	 *            The interface to be implemented as an event.
	 * @param log
	 *            The logger for this class.
	 */
	public EventsProviderSupport(Class<EventsInterface> eventsInterface, Log log) {
		this(eventsInterface, null, log);
	}

	/**
	 * Public constructor.
	 * 
	 * @param eventsInterface
	 *            The interface to be implemented as an event.
	 * @param exceptionHandler
	 *            The handler to be called in exceptional cases.
	 */
	public EventsProviderSupport(Class<EventsInterface> eventsInterface,
			EventsProviderExceptionHandler<EventsInterface> exceptionHandler) {
		this(eventsInterface, exceptionHandler, null);
	}

	/**
	 * Public constructor.
	 * 
	 * @param eventsInterface
	 *            The interface to be implemented as an event.
	 * @param exceptionHandler
	 *            The handler to be called in exceptional cases.
	 * @param log
	 *            The logger for this class.
	 */
	public EventsProviderSupport(Class<EventsInterface> eventsInterface,
			EventsProviderExceptionHandler<EventsInterface> exceptionHandler, Log log) {
		this.eventsInterface = eventsInterface;
		// Calls the overridable createInvocationHandler from the constructor, so an override runs
		// before any subclass fields are initialised. The handler reads exceptionHandler and log
		// only when an event is sent, so assigning them afterwards is fine.
		this.distributor = createProxy(eventsInterface, createInvocationHandler());
		this.exceptionHandler = exceptionHandler;
		if (log == null) {
			// Without an explicit log, messages are logged under the events interface's category.
			this.log = LogFactory.getLog(eventsInterface);
		} else {
			this.log = log;
		}
	}

	/**
	 * Returns an object that will distribute the events to subscribers.
	 */
	public EventsInterface getEventsDistributor() {
		return distributor;
	}

	/**
	 * Subscribe a listener to the events.
	 */
	@Override
	public void subscribeEvents(EventsInterface listener) {
		Validate.notNull(listener, "listener=null");
		listeners.add(listener);
	}

	/**
	 * Unsubscribe a previously added listener from the events.
	 */
	@Override
	public void unsubscribeEvents(EventsInterface listener) {
		Validate.notNull(listener, "listener=null");
		listeners.remove(listener);
	}

	/**
	 * Removes all listeners from this event provider.
	 */
	public void unsubscribeAll() {
		listeners.clear();
	}

	/**
	 * Returns the invocation handler to be used. Subclasses may overwrite.
	 */
	protected InvocationHandler createInvocationHandler() {
		return new EventsInvocationHandler();
	}

	@SuppressWarnings("unchecked")
	protected static <Interface> Interface createProxy(Class<Interface> interfaceClass, 
			InvocationHandler invocationHandler) {
		
		Validate.notNull(interfaceClass, "eventsInterface=null");
		// Proxy can only implement interfaces; this check gives a clear message instead of a
		// failure inside Proxy.
		Validate.isTrue(interfaceClass.isInterface(), interfaceClass.getName() + " is not an interface");
		
		ClassLoader classLoader = interfaceClass.getClassLoader();
		// Interfaces loaded by the bootstrap loader report a null class loader; the context loader
		// is used instead.
		if (classLoader == null) {
			classLoader = Thread.currentThread().getContextClassLoader();
		}

		return (Interface) Proxy.newProxyInstance(
				classLoader, 
				new Class[] { interfaceClass }, 
				invocationHandler);		
	}

	/**
	 * Returns <code>true</code> when some consumer has subscribed for the
	 * events and <code>false</code> if there are no currently registered
	 * consumers. This can be used by object production implementations to
	 * improve performance by only calling the event when there are subscribers.
	 */
	public boolean hasSubscribers() {
		// Only a snapshot: a subscriber may be added or removed right after this returns.
		return !listeners.isEmpty();
	}

	/**
	 * Invocation handler that delivers events to all subscribers.
	 */
	protected class EventsInvocationHandler implements InvocationHandler {

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// Object methods called on the distributor are answered with identity semantics rather
			// than broadcast as events. Without this, putting the distributor in a HashMap would
			// fire events, and hashCode would fail unboxing a null result.
			if (method.getDeclaringClass() == Object.class) {
				String name = method.getName();
				if ("equals".equals(name)) {
					return Boolean.valueOf(proxy == args[0]);
				}
				if ("hashCode".equals(name)) {
					return Integer.valueOf(System.identityHashCode(proxy));
				}
				if ("toString".equals(name)) {
					return eventsInterface.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
				}
			}
			sendEvents(method, args);
			// Every event call returns null, so an events interface method with a primitive return
			// type makes the proxy throw NullPointerException.
			return null;
		}

		protected void sendEvents(Method method, Object[] args) {
			log.trace("Distributing event " + method.getName() + " to subscribers.");
			for (EventsInterface listener : listeners) {
				try {
					// Listeners are called one after another on the caller's thread. A failure in
					// one listener is handled and delivery continues with the rest. A listener's
					// own exception arrives wrapped in InvocationTargetException.
					method.invoke(listener, args);
				} catch (Exception e) {
					if (exceptionHandler != null) {
						exceptionHandler.handleException(listener, method, args, e);
					} else {
						log.warn("Exception while invoking method " + method.getName() + " of event subscriber.", e);
					}
				}
			}
		}

	}

	/**
	 * Returns the interface to be implemented by the events provider.
	 */
	public Class<EventsInterface> getEventsInterface() {
		return eventsInterface;
	}
	
}
