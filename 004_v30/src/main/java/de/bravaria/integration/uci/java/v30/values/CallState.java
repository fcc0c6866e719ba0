package de.bravaria.integration.uci.java.v30.values;

/**
 * Enum to describe the Call state for Calls and CallsInfos
 */
public enum CallState
{
    INCOMING,
    OUTGOING,
    RINGING,
    RINGBACK,
    CONNECTED,
    PARKED,
    CONFERENCE_ACTIVE,
    LOGIN_LOGOUT,
    MUSICONHOLD_TEST,
    VOICEMAIL_LINKED,
    VOICEMAIL_MAIN,
    CONSULT,
    CONFERENCE_CONSULT,
    CONFERENCE_INACTIVE,
    CCBS,
    /**
     * Declaration order fixes ordinal() and compareTo(), so inserting a state shifts every later
     * ordinal.
     */
    HANGUP;

}
