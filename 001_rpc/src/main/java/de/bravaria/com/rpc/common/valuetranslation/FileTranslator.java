package de.bravaria.com.rpc.common.valuetranslation;

import de.bravaria.com.rpc.services.filetransfer.RpcFile;

/**
 * Translator to convert a {@link RpcFile} to a fileId and back.
 *
 */
public interface FileTranslator {

	/**
	 * Converts a {@link RpcFile} to a fileId.
	 */
	public String translateFileToFileId(RpcFile rpcFile);

	/**
	 * Converts a fileId to a {@link RpcFile}.
	 */
	public RpcFile translateFileIdToFile(String fileId);

}
