/*
 * Closed set of forwarding kinds, with NONE declared first.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum ForwardType
{
    NONE,
    CFI,
    CFU,
    CFB,
    CFNR,
    PICKUP,
    BLINDTRANSFER,
    TRANSFER,
    BL_BACK;
}
