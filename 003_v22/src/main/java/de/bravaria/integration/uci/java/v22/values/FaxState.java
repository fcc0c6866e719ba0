/*
 * Nine fax states, from WAITING through SENDING to SENT or FAILED.
 */
package de.bravaria.integration.uci.java.v22.values;

public enum FaxState
{
	WAITING,
	NOFILE,
	PROCEEDING,
	NOANSWER,
	BUSY,
	SENDING,
	NOFAX,
	SENT,
	FAILED;
}
