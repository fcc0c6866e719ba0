package de.bravaria.com.rpc.services.filetransfer;

import de.bravaria.com.rpc.RpcRuntimeException;
import de.bravaria.com.rpc.common.events.EventsProviderSupport;
import de.bravaria.com.rpc.services.RpcAgent;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer.HashMethod;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer.State;
import de.bravaria.com.rpc.services.filetransfer.FileTransferFailedEvent.Codes;
import de.bravaria.com.rpc.services.filetransfer.common.CompleteUploadResult;
import de.bravaria.com.rpc.services.filetransfer.common.ContinueUploadResult;
import de.bravaria.com.rpc.services.filetransfer.common.FileBlock;
import de.bravaria.com.rpc.services.filetransfer.common.FileEnd;
import de.bravaria.com.rpc.services.filetransfer.common.InitializeUploadResult;
import de.bravaria.com.rpc.services.filetransfer.common.OutgoingFileTransfer;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFileUpload;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Agent for handling <em>uploads</em> of files to a server that exposes an
 * appropriate service, e.g. a {@link RpcFileUploadService}.<br>
 * <p>
 * First you need to have the proxy to the file upload service set via the
 * setProxy(RpcFileUpload proxy) method.
 * <p>
 * Now you can add listeners via
 * {@link #addEventListener(FileTransferEventListener)} to listen for events of
 * the {@link FileTransfer}s.
 * <p>
 * To start an upload of a file, simply call {@link #uploadFile} which will do
 * the following:
 * <ol>
 * <li>Initialize the upload, i.e. check if the server grants you the upload
 * access or denies it. If the upload is granted you receive a file transfer id
 * and the state of the transfer. If it does not succeed an exception will be
 * thrown.</li>
 * <li>If the file transfer was initialized successfully, the first batch of
 * bytes are sent.</li>
 * <li>Continue sending the file in blocks until all bytes of the file are sent
 * successfully.</li>
 * <li>Complete the transfer. On success the {@link RpcFile} is returned,
 * otherwise an exception will be thrown.</li>
 * </ol>
 * 
 */
public class RpcFileUploadAgent implements RpcAgent<RpcFileUpload> {

    private static final Log log = LogFactory.getLog(RpcFileUploadAgent.class);

    private RpcFileUpload fileUploadProxy;

    /**
     * Every transfer started by this agent gets this distributor, so listeners added here receive
     * events from all of its uploads.
     */
    private EventsProviderSupport<FileTransferEventListener> eventsSupport = //
    new EventsProviderSupport<FileTransferEventListener>(FileTransferEventListener.class);

    public RpcFileUploadAgent() {
        super();
    }

    /**
     * Sets the proxy at once, so any later setProxy call throws.
     */
    public RpcFileUploadAgent(RpcFileUpload proxy) {
        super();

        setProxy(proxy);
    }

    /**
     * Uploads the supplied file to the server by sending it in blocks with the
     * appropriate XML-RPC methods exported by the {@link RpcFileUpload}
     * interface.
     * 
     * @param description
     *            The description of the file to upload.
     * @param file
     *            The file to upload.
     * @return {@link RpcFile} representing the uploaded file.
     * @throws de.bravaria.com.rpc.services.filetransfer.FileTransferFailedException
     *             If the file transfer was unsuccessful.
     */
    public RpcFile uploadFile(String description, File file) throws FileTransferFailedException {
        // The shorter overloads fill the missing arguments with null and end in the five-argument
        // variant.
        return uploadFile(description, null, file);
    }

    /**
     * Uploads the supplied file to the server by sending it in blocks with the
     * appropriate XML-RPC methods exported by the {@link RpcFileUpload}
     * interface.
     * 
     * @param description
     *            The description of the file to upload.
     * @param filename
     *            The name of the file to upload.
     * @param file
     *            The file to upload.
     * @return {@link RpcFile} representing the uploaded file.
     * @throws de.bravaria.com.rpc.services.filetransfer.FileTransferFailedException
     *             If the file transfer was unsuccessful.
     */
    public RpcFile uploadFile(String description, String filename, File file) throws FileTransferFailedException {
        return uploadFile(description, filename, null, file);
    }

    /**
     * Uploads the supplied file to the server by sending it in blocks with the
     * appropriate XML-RPC methods exported by the {@link RpcFileUpload}
     * interface.
     * 
     * @param description
     *            The description of the file to upload.
     * @param filename
     *            The name of the file to upload.
     * @param mimeType
     *            The MIME type of the file to upload.
     * @param file
     *            The file to upload.
     * @return {@link RpcFile} representing the uploaded file.
     * @throws de.bravaria.com.rpc.services.filetransfer.FileTransferFailedException
     *             If the file transfer was unsuccessful.
     */
    public RpcFile uploadFile(String description, String filename, String mimeType, File file) throws FileTransferFailedException {
        // Passes a null hash method to initializeUpload and to the transfer unchanged.
        return uploadFile(description, filename, mimeType, null, file);
    }

    /**
     * Uploads the supplied file to the server by sending it in blocks with the
     * appropriate XML-RPC methods exported by the {@link RpcFileUpload}
     * interface. Same as
     * {@link RpcFileUploadAgent#uploadFile(String, String, String, File)} with
     * setting an explicit hash method.
     * 
     * @param description
     *            The description of the file to upload.
     * @param filename
     *            The name of the file to upload.
     * @param mimeType
     *            The MIME type of the file to upload.
     * @param hashMethod
     *            The hash method to use to check the integrity of the file.
     * @param file
     *            The file to upload.
     * @return {@link RpcFile} representing the uploaded file.
     * @throws de.bravaria.com.rpc.services.filetransfer.FileTransferFailedException
     *             If the file transfer was unsuccessful.
     */
    public RpcFile uploadFile(String description, String filename, String mimeType, HashMethod hashMethod, File file) throws FileTransferFailedException {
        // The FileInfo is built before any remote call. Null description, filename and MIME type
        // are passed to it unchanged.
        FileInfo fileInfo = new FileInfo(file, description, filename, mimeType);

        String transferId = null;

        try {
            /*********************
             * Step 1: Initialize upload - Get a file transfer id using
             * "initializeUpload"
             *********************/
            InitializeUploadResult initializeResult = fileUploadProxy.initializeUpload(fileInfo, hashMethod);
            transferId = initializeResult.getFileTransferId();

            // An empty transfer id means the server refused the upload. No transfer object exists
            // yet, so listeners are told directly with a null FileTransfer.
            if (StringUtils.isEmpty(transferId)) {
                FileTransferFailedException deniedException = //
                new FileTransferFailedException(Codes.DENIED_BY_SERVER, null, //
                        "The file transfer request was not accepted by the server.", null);
                eventsSupport.getEventsDistributor().fileTransferFailed(deniedException);
                // This is thrown inside the outer try, but that try catches only
                // RpcRuntimeException, so the exception reaches the caller unchanged.
                throw deniedException;
            }

            // Unlike a download, the RpcFile here is keyed by the transfer id assigned by the
            // server.
            RpcFile rpcFile = new RpcFile(transferId, file, fileInfo);

            OutgoingFileTransfer outgoingTransfer = new OutgoingFileTransfer( //
                    transferId, rpcFile, hashMethod, eventsSupport.getEventsDistributor(), false);

            // A CANCELLED state from initializeUpload also counts as a denial.
            if (State.CANCELLED == initializeResult.getFileTransferState() || StringUtils.isEmpty(transferId)) {
                outgoingTransfer.failAndThrow(Codes.DENIED_BY_SERVER, "The file transfer request was not accepted by the server.");
            }

            if (State.IN_PROGRESS != initializeResult.getFileTransferState()) {
                // Different return states than IN_PROGRESS get reported to the
                // FileTransfer instance (CANCELLED throws an exception
                // immediately)
                outgoingTransfer.setIncomingServerState(initializeResult.getFileTransferState());
            }

            /***************
             * Step 2: Upload file in blocks until all bytes are sent
             ***************/
            try {
                // The local file is handed to the transfer only after the server has accepted it.
                outgoingTransfer.initializeTransfer(file);

                // Sending blocks of the file until all bytes have been
                // transferred or sending fails at some point
                while (!outgoingTransfer.allBytesTransferred() && (outgoingTransfer.getState() == State.IN_PROGRESS)) {
                    // Each round sends one block, then applies the server's reported state and
                    // signals progress. A state other than IN_PROGRESS ends the loop before the
                    // next block is sent.
                    FileBlock fileBlock = outgoingTransfer.getBlockToSend();
                    ContinueUploadResult continueResult = fileUploadProxy.continueUpload(transferId, fileBlock);
                    outgoingTransfer.setIncomingServerState(continueResult.getFileTransferState());
                    outgoingTransfer.signalProgress();
                }

                if (outgoingTransfer.allBytesTransferred() && (outgoingTransfer.getState() == State.IN_PROGRESS)) {

                    /***************
                     * Step 3: Complete upload
                     ***************/
                    FileEnd fileEnd = outgoingTransfer.getEndToSend();
                    // The file end is sent only when all bytes went out and the server has not
                    // moved the transfer out of IN_PROGRESS.
                    CompleteUploadResult completeResult = fileUploadProxy.completeUpload(transferId, fileEnd);

                    outgoingTransfer.setIncomingServerState(completeResult.getFileTransferState());

                    outgoingTransfer.completeTransfer();
                }

                // If we are still alive here it means that we got a complete
                // upload without exceptions.
                return rpcFile;

            } catch (FileTransferFailedException failedException) {
                // If the transfer was aborted by the client, forward the
                // cancel request to the server explicitly.
                if (failedException.getCode() == Codes.ABORTED_BY_CLIENT) {
                    // Only a client-side abort is forwarded to the server. Failures with any other
                    // code are rethrown without a cancel call.
                    cancelUploadSilently(outgoingTransfer);
                }
                throw failedException;
            } catch (RpcRuntimeException runtimeException) {
                // A remote error after initialization triggers a best-effort cancel before the
                // failure is raised with RPC_EXCEPTION.
                cancelUploadSilently(outgoingTransfer); // try cancel the
                                                        // transfer on
                                                        // server-side
                outgoingTransfer.failAndThrow(Codes.RPC_EXCEPTION, "An exception occurred during an XML-RPC call.", runtimeException);
                // Just here for the compiler (won't occur):
                return null;
            }

        } catch (RpcRuntimeException initializationException) {
            // No transfer exists on either side yet, so no cancel is sent and the event carries no
            // FileTransfer.
            FileTransferFailedException exception = //
            new FileTransferFailedException(FileTransferFailedEvent.Codes.RPC_EXCEPTION, null, //
                    "An exception occurred during an XML-RPC call.", initializationException);

            // signal generic server exception during initializeUpload (like
            // ServerNotAvailable etc.)
            eventsSupport.getEventsDistributor().fileTransferFailed(exception);
            throw exception;

        }
    }

    /**
     * Best-effort cancel. Any exception is logged at info level and swallowed, so that it cannot
     * replace the failure being reported.
     */
    private void cancelUploadSilently(OutgoingFileTransfer outgoingFileTransfer) {
        try {
            fileUploadProxy.cancelUpload(outgoingFileTransfer.getId());
        } catch (Exception exception) {
            log.info("Exception while cancelling file upload.", exception);
        }
    }

    @Override
    public Class<RpcFileUpload> getProxyType() {
        return RpcFileUpload.class;
    }

    @Override
    public void setProxy(RpcFileUpload proxy) {
        // The proxy can be set only once, and a second call throws even when it passes the same
        // proxy. Passing null leaves the proxy unset.
        if (fileUploadProxy != null) {
            throw new IllegalStateException("The proxy for this FiletransferAgent has allready been set.");
        }
        fileUploadProxy = proxy;
    }

    public void addEventListener(FileTransferEventListener listener) {
        eventsSupport.subscribeEvents(listener);
    }

    public void removeEventListener(FileTransferEventListener listener) {
        eventsSupport.unsubscribeEvents(listener);
    }
}
