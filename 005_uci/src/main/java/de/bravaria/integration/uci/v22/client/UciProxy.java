package de.bravaria.integration.uci.v22.client;

/**
 * The UCI proxy is the central access point for any UCI service API. It mirrors all 
 * UCP messages which are related to controlling the UCI connection, loading service 
 * proxies and an event dispatcher. It is created via the 
 * {@link de.bravaria.integration.uci.v22.client.UciProxyFactory UciProxyFactory}.
 *
 * @see de.bravaria.integration.uci.v22.client.UciProxyFactory UciProxyFactory
 */
public interface UciProxy extends UciServiceRequests, UciConnectionRequests {

}
