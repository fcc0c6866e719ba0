/*
 * Combines service requests and connection requests into one client interface.
 */
package de.bravaria.integration.uci.v30.client;

public interface UciProxy extends UciServiceRequests, UciConnectionRequests
{

}
