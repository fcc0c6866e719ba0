/*
 * Four folders that a fax list entry can be filed in.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum FaxListEntryFolder
{
    NEW,
    OLD,
    PRIVATE,
    SENT;
}
