/*
 * Three redirect rule types: ALWAYS, BUSY and TIMEOUT.
 */
package de.bravaria.integration.uci.java.v22.values;

public enum RedirectSettingType
{
	ALWAYS,
	BUSY,
	TIMEOUT;
}
