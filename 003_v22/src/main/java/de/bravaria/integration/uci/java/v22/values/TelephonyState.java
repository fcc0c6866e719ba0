/*
 * Four telephony states of a user, from UNAVAILABLE to ACTIVE.
 */
package de.bravaria.integration.uci.java.v22.values;

public enum TelephonyState
{
	UNAVAILABLE,
	AVAILABLE,
	RINGING,
	ACTIVE;
}
