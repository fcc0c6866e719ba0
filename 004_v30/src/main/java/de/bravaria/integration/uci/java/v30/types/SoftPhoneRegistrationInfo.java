/*
 * Wraps a single SIP user id String in a Serializable @RpcValueObject with one get/set pair; it
 * stays null until setSipUserId is called.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

@RpcValueObject
public class SoftPhoneRegistrationInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String sipUserId;

	public String getSipUserId() {
		return sipUserId;
	}

	public void setSipUserId(String sipUserId) {
		this.sipUserId = sipUserId;
	}
}
