/*
 * Carries the outcome of finishing a download back over RPC. It holds the transfer state and a
 * FileEnd with the digest of the whole file, which IncomingFileTransfer compares against the
 * digest of what it wrote.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;

/**
 * The Class CompleteDownloadResult contains return values of
 * the complete file download transaction.
 */
@RpcValueObject
public class CompleteDownloadResult {

	@RpcValue
	private FileTransfer.State fileTransferState;
	
	@RpcValue
	private FileEnd fileEnd;

	public CompleteDownloadResult() {
	}
	
	/**
	 * The FileEnd argument is stored as fileEnd. Neither argument is checked, so either may be
	 * null.
	 */
	public CompleteDownloadResult(FileTransfer.State fileTransferState, FileEnd fileTransferEnd) {
		this.fileTransferState = fileTransferState;
		this.fileEnd = fileTransferEnd;
	}

	public FileTransfer.State getFileTransferState() {
		return fileTransferState;
	}
	
	public FileEnd getFileEnd() {
		return fileEnd;
	}
	
}
