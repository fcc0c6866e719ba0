package de.bravaria.integration.uci.java.v22.values;

/**
 * Sort directions, used as per-field defaults by several property enums.
 */
public enum OrderDirection
{
	ASCENDING,
	DESCENDING;
}
