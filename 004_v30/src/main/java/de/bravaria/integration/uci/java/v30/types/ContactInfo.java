/*
 * Holds a contact record as a mutable bean made only of String fields: name parts, company and job
 * title, several phone numbers, an e-mail and a chat id, and a postal address. Every field is
 * marked @RpcValue inside an @RpcValueObject class and has a get/set pair that stores and returns
 * the reference unchanged, with no trimming or format check. Since no equals or hashCode is
 * defined, two records holding the same values are still different objects to collections.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

@RpcValueObject
public class ContactInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String firstName;

	@RpcValue
	private String familyName;

	@RpcValue
	private String company;

	@RpcValue
	private String jobTitle;

	@RpcValue
	private String internalPhone;

	@RpcValue
	private String phone;

	@RpcValue
	private String mobilePhone;

	@RpcValue
	private String homePhone;

	/**
	 * phone2 is an independent String next to phone, mobilePhone and homePhone. Nothing here
	 * copies a value between them or requires any of them to be set.
	 */
	@RpcValue
	private String phone2;

	@RpcValue
	private String fax;

	/**
	 * The field is spelled eMail, but its accessors are getEmail and setEmail, so JavaBeans
	 * introspection reports the property as email. Anything that works by field name sees eMail
	 * instead.
	 */
	@RpcValue
	private String eMail;

	@RpcValue
	private String jabberId;

	@RpcValue
	private String street;

	@RpcValue
	private String postCode;

	@RpcValue
	private String city;

	@RpcValue
	private String country;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getInternalPhone() {
		return internalPhone;
	}

	public void setInternalPhone(String internalPhone) {
		this.internalPhone = internalPhone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return eMail;
	}

	public void setEmail(String eMail) {
		this.eMail = eMail;
	}

	public String getJabberId() {
		return jabberId;
	}

	public void setJabberId(String jabberId) {
		this.jabberId = jabberId;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
