/*
 * Serves a registered file to a client in blocks over three RPC calls. initializeDownload looks
 * the file up in the file registry, opens it in a new OutgoingFileTransfer and stores that
 * transfer in a timeout-aware registry under a random id. continueDownload and completeDownload
 * look the transfer up by that id, read the next block or the final file digest, and report the
 * transfer state. Once a transfer leaves IN_PROGRESS it is removed from the registry, so any later
 * call with its id gets a TIMEOUT result.
 */
package de.bravaria.com.rpc.services.filetransfer.service;

import de.bravaria.com.rpc.common.events.EventsProviderSupport;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;
import de.bravaria.com.rpc.services.filetransfer.FileTransferEventListener;
import de.bravaria.com.rpc.services.filetransfer.FileTransferFailedException;
import de.bravaria.com.rpc.services.filetransfer.RpcFile;
import de.bravaria.com.rpc.services.filetransfer.common.CompleteDownloadResult;
import de.bravaria.com.rpc.services.filetransfer.common.ContinueDownloadResult;
import de.bravaria.com.rpc.services.filetransfer.common.FileBlock;
import de.bravaria.com.rpc.services.filetransfer.common.FileEnd;
import de.bravaria.com.rpc.services.filetransfer.common.InitializeDownloadResult;
import de.bravaria.com.rpc.services.filetransfer.common.OutgoingFileTransfer;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFileDownload;

import java.util.UUID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Server side implementation of the file download. This implementation handles concurrent
 * transfers.
 * @see {@link RpcFileDownload}
 */
public class RpcFileDownloadImpl implements RpcFileDownload {

    private final static Log log = LogFactory.getLog(RpcFileDownloadImpl.class);

    /**
     * Its distributor is handed to every transfer as the event listener, so a listener added here
     * gets the events of all downloads.
     */
    private final EventsProviderSupport<FileTransferEventListener> eventsSupport = new EventsProviderSupport<FileTransferEventListener>(
        FileTransferEventListener.class);

    /**
     * Each registered transfer gets a periodic timer task that times it out when its transferred
     * byte count stops changing.
     */
    private final FileTransferRegistry<OutgoingFileTransfer> fileTransferRegistry = new FileTransferRegistry<OutgoingFileTransfer>();

    /**
     * Stays null until setFileRegistry is called; getFileRegistry then falls back to the shared
     * default registry.
     */
    private RpcFileRegistry fileRegistry;

    /**
     * In milliseconds. Used as both the first delay and the period of the transfer's timeout
     * check, so a transfer that sends nothing for one whole interval is timed out.
     */
    private final long timeout;

    public RpcFileDownloadImpl(long timeout) {
        this.timeout = timeout;
    }

    public void addEventListener(FileTransferEventListener listener) {
        eventsSupport.subscribeEvents(listener);
    }

    public void removeEventListener(FileTransferEventListener listener) {
        eventsSupport.unsubscribeEvents(listener);
    }

    @Override
    public InitializeDownloadResult initializeDownload(String fileId, FileTransfer.HashMethod hashMethod) {
        // For a file registered with a count, getFile lowers the count and removes the entry when
        // it reaches zero. Each initialization therefore uses up one allowed request, even if
        // opening the file fails afterwards.
        RpcFile downloadFile = getFileRegistry().getFile(fileId);

        // if an unknown file has been requested we cannot proceed
        if (downloadFile == null) {
            // No transfer is created, so the result carries no id for later calls.
            return new InitializeDownloadResult(null, FileTransfer.State.FAILED, null);
        }

        // A fresh UUID gives each download its own id, even when several clients fetch the same
        // registered file.
        OutgoingFileTransfer fileTransfer = new OutgoingFileTransfer(
            UUID.randomUUID().toString(),
            downloadFile,
            hashMethod,
            eventsSupport.getEventsDistributor(),
            true);

        // Registration happens only after the file opened, so a failed transfer is never
        // registered and later calls with its id return TIMEOUT.
        try {
            fileTransfer.initializeTransfer(downloadFile.getFile());
            // add the file transfer to the registry
            fileTransferRegistry.registerFileTransfer(fileTransfer, timeout);
        } catch (FileTransferFailedException e) {
            log.info("File download failed.", e);
        }

        // The id and file info are returned even when initialization failed; the caller must check
        // the state before going on.
        return new InitializeDownloadResult(
            fileTransfer.getId(), fileTransfer.getState(), downloadFile.getFileInfo());
    }

    @Override
    public ContinueDownloadResult continueDownload(String fileTransferId) {
        OutgoingFileTransfer outgoingTransfer = fileTransferRegistry.getFileTransfer(fileTransferId);

        // if timeout occurred we cannot proceed
        if (outgoingTransfer == null) {
            // A null lookup also covers unknown ids and transfers already removed after
            // completing, failing or being cancelled.
            return new ContinueDownloadResult(FileTransfer.State.TIMEOUT, null);
        }

        FileBlock fileBlock = null;
        // Reading is skipped when the transfer is not in progress, and fileBlock then stays null.
        if (FileTransfer.State.IN_PROGRESS == outgoingTransfer.getState()) {
            try {
                fileBlock = outgoingTransfer.getBlockToSend();
                // Reached only when a block was read without an exception.
                outgoingTransfer.signalProgress();
            } catch (FileTransferFailedException e) {
                log.info("File download failed.", e);
            }
        }

        // Unregisters the transfer here if this call made it fail, so the next call reports
        // TIMEOUT.
        this.updateRegistry(outgoingTransfer);

        return new ContinueDownloadResult(outgoingTransfer.getState(), fileBlock);
    }

    @Override
    public CompleteDownloadResult completeDownload(String fileTransferId) {
        OutgoingFileTransfer outgoingTransfer = fileTransferRegistry.getFileTransfer(fileTransferId);

        // if timeout occurred we cannot proceed
        if (outgoingTransfer == null) {
            return new CompleteDownloadResult(FileTransfer.State.TIMEOUT, null);
        }

        FileEnd fileEnd = null;
        if (FileTransfer.State.IN_PROGRESS == outgoingTransfer.getState()) {
            try {
                // getEndToSend throws if fewer bytes were sent than the file size, and
                // completeTransfer is then skipped, leaving fileEnd null.
                fileEnd = outgoingTransfer.getEndToSend();
                outgoingTransfer.completeTransfer();
            } catch (FileTransferFailedException e) {
                log.info("File download failed.", e);
            }
        }

        this.updateRegistry(outgoingTransfer);

        return new CompleteDownloadResult(outgoingTransfer.getState(), fileEnd);
    }

    @Override
    public void cancelDownload(String fileTransferId) {
        OutgoingFileTransfer outgoingTransfer = fileTransferRegistry.getFileTransfer(fileTransferId);
        if (outgoingTransfer != null) {
            // Transfers with an unknown id are ignored without any result.
            outgoingTransfer.cancelFromClientAndSendEvent();
            this.updateRegistry(outgoingTransfer);
        }
    }

    private void updateRegistry(OutgoingFileTransfer outgoingTransfer) {
        // Any state other than IN_PROGRESS (completed, failed, cancelled, timed out) ends the
        // transfer's registration.
        if (outgoingTransfer.getState() != FileTransfer.State.IN_PROGRESS) {
            fileTransferRegistry.unregisterFileTransfer(outgoingTransfer);
        }
    }

    public RpcFileRegistry getFileRegistry() {
        if (fileRegistry == null) {
            return RpcFileRegistry.DEFAULT_REGISTY;
        } else {
            return fileRegistry;
        }

    }

    /**
     * set a custom file registry instead of the default registry
     */
    public void setFileRegistry(RpcFileRegistry fileRegistry) {
        this.fileRegistry = fileRegistry;
    }
}
