/*
 * Serializable RPC value object pairing an old call id with its new id. Both are plain strings
 * that stay null until set, and nothing here compares or checks them.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

@RpcValueObject
public class CallIdChanges implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String oldId;

	@RpcValue
	private String newId;

	public String getOldId() {
		return oldId;
	}

	public void setOldId(String oldId) {
		this.oldId = oldId;
	}

	public String getNewId() {
		return newId;
	}

	public void setNewId(String newId) {
		this.newId = newId;
	}
}
