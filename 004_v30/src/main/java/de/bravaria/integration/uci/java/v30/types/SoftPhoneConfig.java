/*
 * Holds soft phone connection values: a user id, a password, an IP String, an int port and a
 * realm. Each is an @RpcValue field of a Serializable bean with plain accessors.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

@RpcValueObject
public class SoftPhoneConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String sipUserId;

	@RpcValue
	private String sipPassword;

	/**
	 * sipIP is a String, so no address parsing or format check happens here.
	 */
	@RpcValue
	private String sipIP;

	/**
	 * An int that the setter stores as given and that reads 0 when unset.
	 */
	@RpcValue
	private int sipPort;

	@RpcValue
	private String realm;

	public String getSipUserId() {
		return sipUserId;
	}

	public void setSipUserId(String sipUserId) {
		this.sipUserId = sipUserId;
	}

	public String getSipPassword() {
		return sipPassword;
	}

	public void setSipPassword(String sipPassword) {
		this.sipPassword = sipPassword;
	}

	public String getSipIP() {
		return sipIP;
	}

	public void setSipIP(String sipIP) {
		this.sipIP = sipIP;
	}

	public int getSipPort() {
		return sipPort;
	}

	public void setSipPort(int sipPort) {
		this.sipPort = sipPort;
	}

	public String getRealm() {
		return realm;
	}

	public void setRealm(String realm) {
		this.realm = realm;
	}
}
