package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.com.rpc.services.filetransfer.FileInfo;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;

/**
 * The file servers upload interface. Used by the client to send files to the server.
 * <p>
 * The upload interface is used in the following way:
 * <ul>
 * <li>The client requests an upload by calling
 * {@link #initializeUpload(FileInfo, de.bravaria.com.rpc.services.filetransfer.FileTransfer.HashMethod)}
 * </li>
 * <li>The server returns a unique transfer id used later on to select the upload prozess</li>
 * <li>The client advances the upload by repeatedly calling
 * {@link #continueUpload(String, FileBlock)}</li>
 * <li>At the end of the upload the client calls {@link #completeUpload(String, FileEnd)}</li>
 * <li>The server validates the file hashed and returns the final state info</li>
 * </ul>
 */
@RpcValueTranslation
public interface RpcFileUpload {

    /**
     * Initialize the upload and return a unique transfer id.<br>
     * <br>
     * This call is normally done to get an id that can later be used to handle the transfer.
     * @param fileInfo information about the file the client is going to upload.
     * @param hashMethod the hash method used by the client
     * @return a class containing inforamtion about the state of the call. This value object
     *         contains the transfer id if the call was successful.
     */
    public abstract InitializeUploadResult initializeUpload(
        FileInfo fileInfo, FileTransfer.HashMethod hashMethod);

    /**
     * This method is used to continue the upload process.
     * @param fileTransferId the unique id that was generated when calling
     *        {@link #initializeUpload(FileInfo, de.bravaria.com.rpc.services.filetransfer.FileTransfer.HashMethod)}
     * @param fileBlock the block to that should be handled additionally to the internal data.
     * @return a class containing information about the state of the call.
     */
    public abstract ContinueUploadResult continueUpload(String fileTransferId, FileBlock fileBlock);

    /**
     * This method completes the upload.
     * @param fileTransferId the unique id that was generated when calling
     *        {@link #initializeUpload(FileInfo, de.bravaria.com.rpc.services.filetransfer.FileTransfer.HashMethod)}
     * @param fileEnd an object containing information that could not be transmitted during the
     *        transfer and could only be obtained after the all blocks were sent.
     * @return information about the completed upload
     */
    public abstract CompleteUploadResult completeUpload(String fileTransferId, FileEnd fileEnd);

    /**
     * Cancel the upload due to an error on the client side.
     * @param fileTransferId the unique id that was generated when calling
     *        {@link #initializeUpload(FileInfo, de.bravaria.com.rpc.services.filetransfer.FileTransfer.HashMethod)}
     */
    public abstract void cancelUpload(String fileTransferId);

}
