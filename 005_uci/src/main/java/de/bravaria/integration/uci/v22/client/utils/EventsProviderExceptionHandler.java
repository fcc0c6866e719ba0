/*
 * Callback for a failed delivery: subscriber, method, arguments and exception.
 */
package de.bravaria.integration.uci.v22.client.utils;

import java.lang.reflect.Method;

public interface EventsProviderExceptionHandler<EventsInterface>
{
    public void handleException(EventsInterface subscriber, Method method, Object[] args, Exception e);
}
