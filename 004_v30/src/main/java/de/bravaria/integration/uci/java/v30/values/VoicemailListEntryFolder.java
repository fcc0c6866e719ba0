/*
 * Lists the three folders a VoicemailListEntry can be filed in.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum VoicemailListEntryFolder
{
    INBOX,
    PRIVATE,
    Old;
}
