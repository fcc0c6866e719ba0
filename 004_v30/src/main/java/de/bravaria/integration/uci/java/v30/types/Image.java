/*
 * Wraps raw image bytes with a MIME type String and a hash String in a Serializable
 * @RpcValueObject. Nothing here computes the hash or checks it against the data.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;

@RpcValueObject
public class Image implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private byte[] data;

	@RpcValue
	private String mimeType;

	@RpcValue
	private String hash;

	/**
	 * Returns the stored array, not a clone, so writes into it change this Image's data.
	 */
	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}
}
