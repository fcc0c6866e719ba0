package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

/**
 * The Class FileEnd contains the end transfer message
 * of a file transfer containing a digest of the whole
 * transferred file.
 */
@RpcValueObject
public class FileEnd {
	
	@RpcValue
	private byte[] fileDigest;
	
	/**
	 * fileDigest covers the whole file. completeTransfer compares it with the digest of all bytes
	 * written.
	 */
	public FileEnd(byte[] fileDigest) {
		this.fileDigest = fileDigest;
	}
	
	public FileEnd() {
	}
	
	public byte[] getFileDigest() {
		return fileDigest;
	}
	
}
