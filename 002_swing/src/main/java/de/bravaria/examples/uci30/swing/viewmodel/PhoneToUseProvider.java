package de.bravaria.examples.uci30.swing.viewmodel;

/**
 * Provides the phone that calls are placed with.
 */
public interface PhoneToUseProvider {

	/**
	 * @return the id of the phone to use
	 */
	String getPhoneToUse();

}
