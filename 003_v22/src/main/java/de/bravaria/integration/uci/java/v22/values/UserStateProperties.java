package de.bravaria.integration.uci.java.v22.values;

/**
 * User state keys; chatPresence and telephonyState carry enum values as a String.
 */
public enum UserStateProperties {
	doNotDisturbSetting(Boolean.class),
	redirectAlwaysActive(Boolean.class),	
	chatPresence(String.class), //Online, Away etc. Valid values specified in ChatPresence
	chatPresenceMessage(String.class),
	avatarHash(String.class),
	telephonyState(String.class); //StateValues specified in TelephonyState
	
	private Class<?> type;
	
	UserStateProperties(Class<?> type)
	{
		this.type = type;
	}
	
	public Class<?> getType()
	{
		return type;
	}
}
