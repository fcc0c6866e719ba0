/*
 * Six function key states, with INVALID declared first.
 */
package de.bravaria.integration.uci.java.v30.values;

public enum FunctionKeyState
{
    INVALID,
    UNAVAILABLE,
    INACTIVE,
    FLASHY,
    ACTIVE,
    QUEUE_PAUSE;
}
