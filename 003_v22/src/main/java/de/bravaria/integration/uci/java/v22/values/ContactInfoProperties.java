package de.bravaria.integration.uci.java.v22.values;

/**
 * Contact field keys; unlike most property enums here, no value class is recorded.
 */
public enum ContactInfoProperties
{
	firstName,
	familyName,
	company,
	jobTitle,
	internalPhone,
	phone,
	mobilePhone,
	homePhone,
	phone2, //zum Beispiel Pager - mit XMPP keine Priorisierung
	fax,
	eMail,
	jabberId,
	street,
	postCode,
	city,
	country;
}
