/*
 * Seven call states, from REQUESTED through CONNECTED to HANGUP.
 */
package de.bravaria.integration.uci.java.v22.values;

public enum CallState
{
	REQUESTED(),
	INCOMING(),
	PROCEEDING(),
	RINGING(),
	RINGBACK(),
	CONNECTED(),
	HANGUP();
}
