/*
 * Holds the settings of one soft phone as a serializable value object; each of its three fields is
 * marked @RpcValue and is read and written through a plain getter and setter with no checks.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.integration.uci.java.v30.values.SoftPhoneNatType;

import java.io.Serializable;

@RpcValueObject
public class SoftPhoneSetting implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private SoftPhoneNatType natType = SoftPhoneNatType.DEFAULT;

	@RpcValue
	private String softPhoneId;

	@RpcValue
	private String codecs = "";

	public SoftPhoneSetting() {
	}

	public SoftPhoneSetting(String softPhoneId) {
		this.softPhoneId = softPhoneId;
	}

	public SoftPhoneNatType getNatType() {
		return natType;
	}

	public void setNatType(SoftPhoneNatType natType) {
		this.natType = natType;
	}

	public String getSoftPhoneId() {
		return softPhoneId;
	}

	public void setSoftPhoneId(String softPhoneId) {
		this.softPhoneId = softPhoneId;
	}

	public String getCodecs() {
		return codecs;
	}

	public void setCodecs(String codecs) {
		this.codecs = codecs;
	}
}
