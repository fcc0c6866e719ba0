/*
 * Carries only the transfer state returned when an upload is finished, as a single @RpcValue field
 * with no FileEnd digest.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;

/**
 * The Class CompleteUploadResult contains return values of
 * the complete file upload transaction.
 */
@RpcValueObject
public class CompleteUploadResult {
	
	@RpcValue
	private FileTransfer.State fileTransferState;
	
	/**
	 * The no-argument constructor leaves fileTransferState null.
	 */
	public CompleteUploadResult() {
	}

	public CompleteUploadResult(FileTransfer.State fileTransferState) {
		this.fileTransferState = fileTransferState;
	}

	public FileTransfer.State getFileTransferState() {
		return fileTransferState;
	}
	
}
