/*
 * Groups line-wide settings into one mutable Serializable bean: five String values for codes,
 * prefix, country and deposit, two lists of InternalNumberBlock, and a list of service number
 * Strings. Every field is an @RpcValue with a plain get/set pair, and the class neither assembles
 * nor checks any number from these parts.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;
import java.util.List;

@RpcValueObject
public class GlobalLineConfiguration implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String countryCode;

	@RpcValue
	private String areaCode;

	@RpcValue
	private String deposit;

	@RpcValue
	private String externalPrefix;

	@RpcValue
	private String country;

	/**
	 * internalNumberRanges and federationNumberRanges share the InternalNumberBlock element type
	 * but live in separate lists. This class never merges them or checks them for overlap.
	 */
	@RpcValue
	private List<InternalNumberBlock> internalNumberRanges;

	@RpcValue
	private List<InternalNumberBlock> federationNumberRanges;

	@RpcValue
	private List<String> serviceNumbers;

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getExternalPrefix() {
		return externalPrefix;
	}

	public void setExternalPrefix(String externalPrefix) {
		this.externalPrefix = externalPrefix;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public List<InternalNumberBlock> getInternalNumberRanges() {
		return internalNumberRanges;
	}

	public void setInternalNumberRanges(List<InternalNumberBlock> internalNumberRanges) {
		this.internalNumberRanges = internalNumberRanges;
	}

	public List<InternalNumberBlock> getFederationNumberRanges() {
		return federationNumberRanges;
	}

	public void setFederationNumberRanges(List<InternalNumberBlock> federationNumberRanges) {
		this.federationNumberRanges = federationNumberRanges;
	}

	/**
	 * Returns the stored list of Strings as is, and null until it is set, so callers can receive
	 * null as well as an empty list.
	 */
	public List<String> getServiceNumbers() {
		return serviceNumbers;
	}

	public void setServiceNumbers(List<String> serviceNumbers) {
		this.serviceNumbers = serviceNumbers;
	}
}
