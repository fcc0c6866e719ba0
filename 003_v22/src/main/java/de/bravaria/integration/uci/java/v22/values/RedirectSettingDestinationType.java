package de.bravaria.integration.uci.java.v22.values;

/**
 * Redirect destination kinds; VOICEMAIL pairs only with RedirectSettingType ALWAYS.
 */
public enum RedirectSettingDestinationType
{
	VOICEMAIL, //only for rule type ALWAYS
	PHONENUMBER;
}
