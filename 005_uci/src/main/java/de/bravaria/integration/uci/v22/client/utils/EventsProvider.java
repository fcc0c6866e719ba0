/*
 * Lets listeners of one event interface subscribe and unsubscribe.
 */
package de.bravaria.integration.uci.v22.client.utils;

public interface EventsProvider<EventsInterface>
{
    void subscribeEvents(EventsInterface listener);

    void unsubscribeEvents(EventsInterface listener);
}
