/*
 * Three states a call info can be in: RINGING, ACTIVE or ON_HOLD.
 */
package de.bravaria.integration.uci.java.v22.values;

public enum CallInfoState
{
	RINGING,
	ACTIVE,
	ON_HOLD;
}
