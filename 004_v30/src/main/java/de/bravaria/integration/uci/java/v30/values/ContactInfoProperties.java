/*
 * Contact field keys; unlike most property enums in this package, these constants carry no value
 * class.
 */
package de.bravaria.integration.uci.java.v30.values;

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
    phone2,
    fax,
    eMail,
    jabberId,
    street,
    postCode,
    city,
    country;

}
