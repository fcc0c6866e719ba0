package de.bravaria.integration.uci.java.v30.values;

/**
 * Enum to describe the Call state for Queues and QueueCallIs
 */
public enum QueueCallState
{
    /**
     * The constants are lowercase, so name() yields lowercase text, unlike the other state enums.
     */
    waiting,
    ringing,
    connected,
    exited;
}
