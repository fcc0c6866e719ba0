/*
 * Six chat presence values, from UNAVAILABLE to DO_NOT_DISTURB.
 */
package de.bravaria.integration.uci.java.v22.values;

public enum ChatPresence
{
	UNAVAILABLE,
	AVAILABLE,
	FREE_FOR_CHAT,
	AWAY,
	EXTENDED_AWAY,
	DO_NOT_DISTURB;
}
