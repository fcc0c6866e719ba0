/*
 * Carries the reply to one block request during a download. It holds the current transfer state
 * and a FileBlock, whose data and per-block digest IncomingFileTransfer checks before writing.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;

/**
 * The Class ContinueDownloadResult contains return values of
 * a block download transaction.
 */
@RpcValueObject
public class ContinueDownloadResult {

	@RpcValue
	private FileTransfer.State fileTransferState;
	
	@RpcValue
	private FileBlock fileBlock;

	public ContinueDownloadResult() {
	}
	
	/**
	 * The block is stored as fileBlock without checks, so a null block is accepted here.
	 */
	public ContinueDownloadResult(FileTransfer.State fileTransferState, FileBlock fileTransferBlock) {
		this.fileTransferState = fileTransferState;
		this.fileBlock = fileTransferBlock;
	}

	public FileTransfer.State getFileTransferState() {
		return fileTransferState;
	}
	
	public FileBlock getFileBlock() {
		return fileBlock;
	}

}
