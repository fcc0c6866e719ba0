/*
 * Receives files from clients over three RPC calls. initializeUpload builds an RpcFile from the
 * client's file info, prepares an IncomingFileTransfer for it and registers that transfer with a
 * timeout under the RpcFile's id. continueUpload passes each block to the transfer, and
 * completeUpload passes the final FileEnd. Each call reports the transfer's state, and the
 * transfer is unregistered as soon as it is no longer in progress.
 */
package de.bravaria.com.rpc.services.filetransfer.service;

import de.bravaria.com.rpc.common.events.EventsProviderSupport;
import de.bravaria.com.rpc.services.filetransfer.FileInfo;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;
import de.bravaria.com.rpc.services.filetransfer.FileTransferEventListener;
import de.bravaria.com.rpc.services.filetransfer.FileTransferFailedException;
import de.bravaria.com.rpc.services.filetransfer.RpcFile;
import de.bravaria.com.rpc.services.filetransfer.common.CompleteUploadResult;
import de.bravaria.com.rpc.services.filetransfer.common.ContinueUploadResult;
import de.bravaria.com.rpc.services.filetransfer.common.FileBlock;
import de.bravaria.com.rpc.services.filetransfer.common.FileEnd;
import de.bravaria.com.rpc.services.filetransfer.common.IncomingFileTransfer;
import de.bravaria.com.rpc.services.filetransfer.common.InitializeUploadResult;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFileUpload;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Server side implementation of the file upload. This implementation handles concurrent transfers.
 * @see {@link RpcFileUpload}
 */
public class RpcFileUploadImpl implements RpcFileUpload {

    private final static Log log = LogFactory.getLog(RpcFileUploadImpl.class);

    /**
     * The distributor is passed to every transfer, so listeners added here get the events of all
     * uploads.
     */
    private final EventsProviderSupport<FileTransferEventListener> eventsSupport =
        new EventsProviderSupport<FileTransferEventListener>(
            FileTransferEventListener.class);

    /**
     * Transfers are looked up here by id; an id that is not registered is reported to the client
     * as TIMEOUT.
     */
    private final FileTransferRegistry<IncomingFileTransfer> fileTransferRegistry =
        new FileTransferRegistry<IncomingFileTransfer>();

    /**
     * In milliseconds; it sets both the delay and the period of each transfer's timeout check.
     */
    private final long timeout;

    public RpcFileUploadImpl(long timeout) {
        this.timeout = timeout;
    }

    public void addEventListener(FileTransferEventListener listener) {
        eventsSupport.subscribeEvents(listener);
    }

    public void removeEventListener(FileTransferEventListener listener) {
        eventsSupport.unsubscribeEvents(listener);
    }

    @Override
    public InitializeUploadResult initializeUpload(FileInfo fileInfo, FileTransfer.HashMethod hashMethod) {
        RpcFile rpcFile = new RpcFile(fileInfo);

        // Unlike downloads, the transfer id is taken from the RpcFile's id rather than a fresh
        // UUID.
        IncomingFileTransfer incomingFileTransfer = new IncomingFileTransfer(
            rpcFile.getId(),
            rpcFile,
            hashMethod,
            eventsSupport.getEventsDistributor(),
            true);

        try {
            incomingFileTransfer.initializeTransfer();
            // add the file transfer to the registry
            fileTransferRegistry.registerFileTransfer(incomingFileTransfer, timeout);
        } catch (FileTransferFailedException e) {
            log.info("File upload failed.", e);
        }

        // The id is returned even on failure, and the client must check the state.
        return new InitializeUploadResult(incomingFileTransfer.getId(), incomingFileTransfer.getState());
    }

    @Override
    public ContinueUploadResult continueUpload(String fileTransferId, FileBlock fileBlock) {
        IncomingFileTransfer incomingFileTransfer = fileTransferRegistry.getFileTransfer(fileTransferId);

        // A null lookup also covers unknown ids and uploads already removed after completing,
        // failing or being cancelled.
        if (incomingFileTransfer == null) {
            // transfer has been timed out we cannot continue
            return new ContinueUploadResult(FileTransfer.State.TIMEOUT);
        } else {
            try {
                // No state check is made here before the block is handed over, unlike
                // continueDownload; failures are only logged and show up in the returned state.
                incomingFileTransfer.receiveBlock(fileBlock);
            } catch (FileTransferFailedException e) {
                log.info("File upload failed.", e);
            }

            // Removes the transfer at once if this block made it fail.
            this.updateRegistry(incomingFileTransfer);

            return new ContinueUploadResult(incomingFileTransfer.getState());
        }
    }

    @Override
    public CompleteUploadResult completeUpload(String fileTransferId, FileEnd fileEnd) {
        IncomingFileTransfer incomingFileTransfer = fileTransferRegistry.getFileTransfer(fileTransferId);

        if (incomingFileTransfer == null) {
            // transfer has been timed out we cannot continue
            return new CompleteUploadResult(FileTransfer.State.TIMEOUT);
        } else {
            try {
                // The FileEnd carries the digest of the whole file, computed by the sender after
                // the last block.
                incomingFileTransfer.completeTransfer(fileEnd);
            } catch (FileTransferFailedException e) {
                log.info("File upload failed.", e);
            }

            // A completed or failed upload is unregistered here, so a repeated complete call
            // returns TIMEOUT.
            this.updateRegistry(incomingFileTransfer);

            return new CompleteUploadResult(incomingFileTransfer.getState());
        }
    }

    @Override
    public void cancelUpload(String fileTransferId) {
        IncomingFileTransfer incomingFileTransfer = fileTransferRegistry.getFileTransfer(fileTransferId);
        if (incomingFileTransfer != null) {
            // Nothing happens for an unknown id.
            incomingFileTransfer.cancelFromClientAndSendEvent();

            this.updateRegistry(incomingFileTransfer);
        }
    }

    private void updateRegistry(IncomingFileTransfer incomingFileTransfer) {
        // Any state other than IN_PROGRESS ends the registration, and the timeout task drops such
        // transfers as well on its next run.
        if (incomingFileTransfer.getState() != FileTransfer.State.IN_PROGRESS) {
            fileTransferRegistry.unregisterFileTransfer(incomingFileTransfer);
        }
    }
}
