package de.bravaria.com.rpc.services.filetransfer;

import de.bravaria.com.rpc.RpcRuntimeException;
import de.bravaria.com.rpc.common.events.EventsProviderSupport;
import de.bravaria.com.rpc.services.RpcAgent;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer.HashMethod;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer.State;
import de.bravaria.com.rpc.services.filetransfer.FileTransferFailedEvent.Codes;
import de.bravaria.com.rpc.services.filetransfer.common.CompleteDownloadResult;
import de.bravaria.com.rpc.services.filetransfer.common.ContinueDownloadResult;
import de.bravaria.com.rpc.services.filetransfer.common.IncomingFileTransfer;
import de.bravaria.com.rpc.services.filetransfer.common.InitializeDownloadResult;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFileDownload;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Agent for handling <em>downloads</em> of files from a server that exposes an
 * appropriate service, similar to {@link RpcFileUploadAgent}.<br>
 * <p>
 * First you need to have the proxy to the file download service set via the
 * setProxy(RpcFileDownload proxy) method.
 * <p>
 * Now you can add listeners via
 * {@link #addEventListener(FileTransferEventListener)} to listen for events of
 * the {@link FileTransfer}s.
 * <p>
 * To start a download of a file for which you know its file id, simply call
 * {@link #downloadFile(String)} or {@link #downloadFile(String, HashMethod)}
 * which will do the following:
 * <ol>
 * <li>Initialize the download, i.e. check if the server gives you the download
 * access or denies it. If the download is granted you receive a file transfer
 * id, file info and the state of the transfer. If it does not succeed an
 * exception will be thrown.</li>
 * <li>If the file transfer was initialized successfully, the first batch of
 * bytes are received.</li>
 * <li>Continue receiving the file in blocks until all bytes of the file are
 * received successfully.</li>
 * <li>Complete the transfer. On success the {@link RpcFile} is returned,
 * otherwise an exception will be thrown.</li>
 * </ol>
 */
public class RpcFileDownloadAgent implements RpcAgent<RpcFileDownload> {

    private static final Log log = LogFactory.getLog(RpcFileDownloadAgent.class);

    private RpcFileDownload fileDownloadProxy;

    /**
     * Every transfer started by this agent gets this distributor, so listeners added here receive
     * events from all of its downloads.
     */
    private EventsProviderSupport<FileTransferEventListener> eventsSupport = //
    new EventsProviderSupport<FileTransferEventListener>(FileTransferEventListener.class);

    public RpcFileDownloadAgent() {
        super();
    }

    /**
     * Sets the proxy at once, so any later setProxy call throws.
     */
    public RpcFileDownloadAgent(RpcFileDownload proxy) {
        super();

        setProxy(proxy);
    }

    /**
     * Downloads the file with id <code>fileId</code> from the server supplied
     * via a call to the given method of the injected {@link RpcFileDownload}
     * interface.
     * 
     * @param fileId
     *            The id of the file to download.
     * @return {@link RpcFile} representing the downloaded file.
     * @throws de.bravaria.com.rpc.services.filetransfer.FileTransferFailedException
     *             if the file transfer was unsuccessful.
     */
    public RpcFile downloadFile(String fileId) throws FileTransferFailedException {
        // Passes a null hash method on to initializeDownload and to the transfer unchanged.
        return downloadFile(fileId, null);
    }

    /**
     * Downloads the file with id <code>fileId</code> from the server supplied
     * via a call to the given method of the injected {@link RpcFileDownload}
     * interface. This method uses the hash method <code>hashMethod</code> the
     * check the integrity of the file.
     * 
     * @param fileId
     *            The id of the file to download.
     * @param hashMethod
     *            The hash method to use to check the integrity of the file.
     * @return {@link RpcFile} representing the downloaded file.
     * @throws de.bravaria.com.rpc.services.filetransfer.FileTransferFailedException
     *             if the file transfer was unsuccessful.
     */
    public RpcFile downloadFile(String fileId, HashMethod hashMethod) throws FileTransferFailedException {

        // A null or empty id fails with IllegalArgumentException before any remote call is made.
        Validate.notEmpty(fileId, "fileId=empty");

        /***************
         * Step 1: Initialize download
         ***************/
        // This is only a declaration of what gets initialized next
        InitializeDownloadResult initializeResult;
        try {
            initializeResult = fileDownloadProxy.initializeDownload(fileId, hashMethod);
            final String fileTransferId = initializeResult.getFileTransferId();

            // The RpcFile keeps the requested file id. The transfer id is used only for the remote
            // calls below.
            final RpcFile rpcFile = new RpcFile(fileId, initializeResult.getFileInfo());

            // The transfer is created before the server's answer is checked, so that a denial is
            // reported through it like any later failure.
            final IncomingFileTransfer incomingTransfer = new IncomingFileTransfer( //
                    fileTransferId, rpcFile, hashMethod, eventsSupport.getEventsDistributor(), false);

            // A CANCELLED answer from initializeDownload means the server refused the download.
            if (State.CANCELLED == initializeResult.getFileTransferState()) {
                incomingTransfer.failAndThrow(Codes.DENIED_BY_SERVER, "The file transfer request was not accepted by the server.");
            }

            if (State.IN_PROGRESS != initializeResult.getFileTransferState()) {
                // Different return states than IN_PROGRESS get reported to the
                // FileTransfer instance (CANCELLED throws an exception
                // immediately)
                incomingTransfer.setIncomingServerState(initializeResult.getFileTransferState());
            }

            /***************
             * Step 2: Download file in blocks until all bytes are received
             ***************/
            try {
                incomingTransfer.initializeTransfer();
                // Loop through receiving file blocks and updating our internal
                // FileTransfer instance until all bytes are received
                while (!incomingTransfer.allBytesTransferred() && (incomingTransfer.getState() == State.IN_PROGRESS)) {
                    // Each round applies the server's reported state before the block is handed
                    // over. A state other than IN_PROGRESS therefore ends the loop after this
                    // block.
                    final ContinueDownloadResult continueResult = fileDownloadProxy.continueDownload(fileTransferId);
                    incomingTransfer.setIncomingServerState(continueResult.getFileTransferState());
                    incomingTransfer.receiveBlock(continueResult.getFileBlock());
                }

                /***************
                 * Step 3: Complete download
                 ***************/
                // If all bytes were received, we can finish the file download.
                // NOTE: We have to check for the IN_PROGRESS state, because the
                // server may have reported a different state during the last
                // "continueDownload" call.
                if (incomingTransfer.allBytesTransferred() && (incomingTransfer.getState() == State.IN_PROGRESS)) {
                    final CompleteDownloadResult completeResult = fileDownloadProxy.completeDownload(fileTransferId);

                    incomingTransfer.setIncomingServerState(completeResult.getFileTransferState());

                    // The server's final state is applied before the file end is passed on, in the
                    // same order as for each block.
                    incomingTransfer.completeTransfer(completeResult.getFileEnd());
                }

                // If we're still alive here it means that we got a complete
                // file transfer without exceptions - let's signal a positive
                // result.
                return rpcFile;
            } // end-try inner
            catch (FileTransferFailedException failedException) {
                // If the transfer was aborted by the client, forward the
                // cancel request to the server explicitly.
                if (failedException.getCode() == Codes.ABORTED_BY_CLIENT) {
                    // Only a client-side abort is forwarded to the server. Failures with any other
                    // code are rethrown without a cancel call.
                    cancelDownloadSilently(incomingTransfer);
                }

                // Transparently re-throw the FileTransferFailedException
                throw failedException;
            } catch (RpcRuntimeException runtimeException) {
                // The server-side cancel is attempted before failAndThrow, because the code after
                // that call is not meant to run.
                cancelDownloadSilently(incomingTransfer);
                incomingTransfer.failAndThrow(Codes.RPC_EXCEPTION, "An exception occurred during an XML-RPC call.", runtimeException);
                // Just here for the compiler (won't occur):
                return null;
            }
        } catch (RpcRuntimeException initializationException) {

            // signal generic server exception during initializeDownload
            // (like
            // ServerNotAvailable etc.)
            IncomingFileTransfer errorFileTransfer = new IncomingFileTransfer(null, null, hashMethod, eventsSupport.getEventsDistributor(), false);
            // Initialization failed before any transfer id existed, so the failure goes through a
            // transfer with a null id and a null file, and no cancel is sent.
            errorFileTransfer.failAndThrow(Codes.RPC_EXCEPTION, "An exception occurred during an XML-RPC call.", initializationException);

            // Just here for the compiler (won't occur):
            return null;
        }
    }

    /**
     * Best-effort cancel. Any exception is logged at info level and swallowed, so that it cannot
     * replace the failure being reported.
     */
    private void cancelDownloadSilently(IncomingFileTransfer incomingFileTransfer) {
        try {
            fileDownloadProxy.cancelDownload(incomingFileTransfer.getId());
        } catch (Exception exception) {
            log.info("Exception while cancelling file download.", exception);
        }
    }

    @Override
    public Class<RpcFileDownload> getProxyType() {
        return RpcFileDownload.class;
    }

    @Override
    public void setProxy(RpcFileDownload proxy) {
        // The proxy can be set only once, and a second call throws even when it passes the same
        // proxy. Passing null leaves the proxy unset.
        if (fileDownloadProxy != null) {
            throw new IllegalStateException("The proxy for this RpcFileDownloadAgent has allready been set.");
        }
        fileDownloadProxy = proxy;
    }

    public void addEventListener(FileTransferEventListener listener) {
        eventsSupport.subscribeEvents(listener);
    }

    public void removeEventListener(FileTransferEventListener listener) {
        eventsSupport.unsubscribeEvents(listener);
    }
}
