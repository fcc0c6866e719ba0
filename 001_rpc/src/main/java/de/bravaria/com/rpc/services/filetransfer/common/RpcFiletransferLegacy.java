package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.RpcException;

/**
 * Old XML-RPC FileService, use {@link RpcFileUpload} instead.
 * @deprecated replaced by {@link RpcFileUpload} and {@link RpcFileDownload}
 */
@Deprecated
public interface RpcFiletransferLegacy {

    /**
     * Initialize the transfer procedure. Clients mus request a upload from the server before
     * sending the file data.
     */
    public abstract String initializeTransfer(
        String fileId, String filename, String description, String mimeType, String hashMehod)
        throws RpcException;

    /**
     * Send a block of data to the server.
     * @param fileId - the id of the file the block belongs to.
     * @param digest - a digest computed over the block binary data.
     * @return boolean - will return false on error.
     * @throws RpcException
     */
    public abstract boolean sendBlock(String fileId, int blockNumber, byte[] blockData, byte[] digest)
        throws RpcException;

    /**
     * Ends the transfer by providing a last hash digest.
     * @param digest - a digest computed over the complete file
     * @throws RpcException
     */
    public abstract boolean finishTransfer(String fileId, byte[] digest) throws RpcException;

}
