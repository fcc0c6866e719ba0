/*
 * Closed set of three call info states; ordinals follow declaration order, with RINGING first.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum CallInfoState {

    RINGING,
    ACTIVE,
    ON_HOLD;
}
