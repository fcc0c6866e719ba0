/*
 * Carries only the transfer state returned after one block is uploaded, as the single @RpcValue
 * field; the block itself is not sent back.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;

/**
 * The Class ContinueUploadResult contains return values of
 * a block upload transaction.
 */
@RpcValueObject
public class ContinueUploadResult {
	
	@RpcValue
	private FileTransfer.State fileTransferState;
	
	public ContinueUploadResult() {
	}

	/**
	 * The state is stored as given, and null is not rejected.
	 */
	public ContinueUploadResult(FileTransfer.State fileTransferState) {
		this.fileTransferState = fileTransferState;
	}

	public FileTransfer.State getFileTransferState() {
		return fileTransferState;
	}
	
}
