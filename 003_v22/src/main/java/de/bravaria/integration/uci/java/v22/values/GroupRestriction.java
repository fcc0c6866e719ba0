package de.bravaria.integration.uci.java.v22.values;

public interface GroupRestriction
{
	/**
	 * The value of NON_GROUP is the same text as its name.
	 */
	String NON_GROUP = "NON_GROUP"; //Use this for result filtering to get all cumulated result entries (from all groups)
}
