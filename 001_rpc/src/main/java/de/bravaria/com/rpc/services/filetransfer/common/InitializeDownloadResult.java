/*
 * Carries the reply to a download request: the id that names the transfer, its state, and the
 * FileInfo with the file's name and size.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.com.rpc.services.filetransfer.FileInfo;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;

import org.apache.commons.lang.StringUtils;

/**
 * The Class InitializeDownloadResult contains return values of
 * the file download initialization transaction.
 */
@RpcValueObject
public class InitializeDownloadResult {
	
	@RpcValue
	private FileTransfer.State fileTransferState;
	
	@RpcValue
	private FileInfo fileInfo;
	
	@RpcValue
	private String fileTransferId;

	public InitializeDownloadResult() {
	}
	
	public InitializeDownloadResult(String fileTransferId, FileTransfer.State fileTransferState, FileInfo fileInfo) {
		// trimToEmpty turns null into an empty string and strips surrounding whitespace, so this
		// constructor never stores a null id.
		this.fileTransferId = StringUtils.trimToEmpty(fileTransferId);
		this.fileTransferState = fileTransferState;
		this.fileInfo = fileInfo;
	}

	public FileTransfer.State getFileTransferState() {
		return fileTransferState;
	}
	
	public FileInfo getFileInfo() {
		return fileInfo;
	}

	public String getFileTransferId() {
		return fileTransferId;
	}
	
}
