package de.bravaria.integration.uci.java.v22.values;

/**
 * Voicemail folders; reordering changes ordinal() and compareTo results.
 */
public enum VoicemailListEntryFolder
{
	INBOX,
	PRIVATE,		//privater Ordner
	OLD;			//gespeicherte Voicemails
}
