/*
 * The two sort directions that the list property enums store as defaults.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum OrderDirection
{
    ASCENDING,
    DESCENDING;
}
