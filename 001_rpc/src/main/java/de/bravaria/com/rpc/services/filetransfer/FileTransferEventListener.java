package de.bravaria.com.rpc.services.filetransfer;

/**
 * This interface allows you to listen for {@link FileTransfer} events that
 * occur while files are uploaded/downloaded if the event listener is registered
 * at the upload- or download-service or agent, respectively.
 */
public interface FileTransferEventListener {

    /**
     * This method is called when a file transfer is initialized successfully,
     * i.e. when the upload or download is accepted by the receiving side but
     * before the first file block is transferred.
     * 
     * @param fileTransfer
     *            The file transfer that just was initialized.
     */
    void fileTransferInitialized(FileTransfer fileTransfer);

    /**
     * This method is called with the current progress of the tranfer, i.e. the
     * current number of transferred bytes and a percentage in relation to the
     * total file size.
     * 
     * @param fileTransfer
     *            The file transfer that is in progress.
     */
    void fileTransferProgress(FileTransfer fileTransfer);

    /**
     * This method is called when a file transfer failed. The failed file
     * transfer can be obtained from the passed {@link FileTransferFailedEvent}.
     * 
     * @param failedEvent
     *            The {@link FileTransferFailedEvent} describing the failure.
     */
    void fileTransferFailed(FileTransferFailedEvent failedEvent);

    /**
     * This method is called when a file transfer finished successfully.
     * 
     * @param fileTransfer
     *            The file transfer that just completed.
     */
    void fileTransferCompleted(FileTransfer fileTransfer);
}
