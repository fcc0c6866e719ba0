package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

/**
 * The Class FileBlock contains a block of file data
 * and a hash code digest of the block.
 */
@RpcValueObject
public class FileBlock {

	@RpcValue
	private byte[] data;
	
	@RpcValue
	private byte[] blockDigest;
	
	/**
	 * The arrays are stored as given. blockDigest must be the digest of this block's data alone,
	 * as receiveBlock compares it that way.
	 */
	public FileBlock(byte[] data, byte[] blockDigest) {
		this.data = data;
		this.blockDigest = blockDigest;
	}
	
	public FileBlock() {
	}
	
	public byte[] getData() {
		return data;
	}
	
	public byte[] getBlockDigest() {
		return blockDigest;
	}
	
}
