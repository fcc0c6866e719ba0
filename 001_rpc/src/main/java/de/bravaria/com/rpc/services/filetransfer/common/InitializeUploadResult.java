/*
 * Carries the reply to an upload request: the id that names the new transfer and its initial
 * state.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;

/**
 * The Class InitializeUploadResult contains return values
 * of the file upload initialization transaction.
 */
@RpcValueObject
public class InitializeUploadResult {

	@RpcValue
	private String fileTransferId;
	
	@RpcValue
	private FileTransfer.State fileTransferState;

	public InitializeUploadResult() {
	}

	public InitializeUploadResult(String fileTransferId, FileTransfer.State fileTransferState) {
		// Unlike in the download result, the id is stored untrimmed and may be null.
		this.fileTransferId = fileTransferId;
		this.fileTransferState = fileTransferState;
	}

	public String getFileTransferId() {
		return fileTransferId;
	}
	
	public FileTransfer.State getFileTransferState() {
		return fileTransferState;
	}

}
