package de.bravaria.integration.uci.java.v30.values;

/**
 * Enum to describe the Fax state for fax
 */
public enum FaxState
{
    /**
     * FaxProperties.state is declared as String, not as this enum type.
     */
    WAITING,
    NOFILE,
    PROCEEDING,
    NOANSWER,
    BUSY,
    SENDING,
    NOFAX,
    SENT,
    FAILED;
}
