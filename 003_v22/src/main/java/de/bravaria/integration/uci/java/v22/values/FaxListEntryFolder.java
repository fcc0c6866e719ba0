/*
 * Four folders a fax list entry can sit in: NEW, OLD, PRIVATE or SENT.
 */
package de.bravaria.integration.uci.java.v22.values;

public enum FaxListEntryFolder
{
	NEW,
	OLD,
	PRIVATE, //privater Ordner
	SENT;
}
