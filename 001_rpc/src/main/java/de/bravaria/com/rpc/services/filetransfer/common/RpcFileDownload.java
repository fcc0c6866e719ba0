package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;

/**
 * The file servers download interface. Used by the client to receive files from the server.
 * <p>
 * To use this interface:
 * <ul> <li> The client initializes the transfer by calling
 * {@link #initializeDownload(String, de.bravaria.com.rpc.services.filetransfer.FileTransfer.HashMethod)}.
 * <li> After the initialization the server returns a unique transfer number.
 * <li> The client starts the transmission for this transfer by calling
 * {@link #continueDownload(String)} with the unique transfer number of this transfer.
 * <li> This step is repeated until the whole file is sent to the client.
 * <li> At this point the client needs to end the transfer by calling
 * {@link #completeDownload(String)}.
 * <li> The communication is complete and the number is of no further use.
 * </ul>
 */
@RpcValueTranslation
public interface RpcFileDownload {

    /**
     * Initialize the download and return a unique transfer id.
     * @param fileId the id of a file that has been previously registered by the client application.
     * @param hashMethod the hash method the file should be hashed with
     * @return a value object containing information about the download.
     */
    public abstract InitializeDownloadResult initializeDownload(
        String fileId, FileTransfer.HashMethod hashMethod);

    /**
     * Continue the received of file information.<br>
     * <br>
     * Advance the download by reading one block from the file.
     * @param fileTransferId the unique id that has been obtained from the server via
     *        {@link #initializeDownload(String, de.bravaria.com.rpc.services.filetransfer.FileTransfer.HashMethod)}
     * @return a value object containing information about the state of the transfer and the block
     *         that was read
     */
    public abstract ContinueDownloadResult continueDownload(String fileTransferId);

    /**
     * Complete Download.<br>
     * This method must be called when the client has finished the download operation.
     * @param fileTransferId the unique id that has been obtained from the server via
     *        {@link #initializeDownload(String, de.bravaria.com.rpc.services.filetransfer.FileTransfer.HashMethod)}
     * @return a value object containing information about the state of the transfer and the final
     *         digest of the file
     */
    public abstract CompleteDownloadResult completeDownload(String fileTransferId);

    /**
     * Cancel a download due to an error that has occurred on the client.
     * @param fileTransferId the unique id that has been obtained from the server via
     *        {@link #initializeDownload(String, de.bravaria.com.rpc.services.filetransfer.FileTransfer.HashMethod)}
     */
    public abstract void cancelDownload(String fileTransferId);
}
