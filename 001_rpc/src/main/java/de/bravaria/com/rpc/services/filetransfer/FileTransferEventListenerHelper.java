package de.bravaria.com.rpc.services.filetransfer;

/**
 * This is a helper class for the {@link FileTransferEventListener} interface.<br>
 * You can use it to make your own implementations of a file transfer listener
 * implement {@link FileTransferEventListener} by extending it instead of
 * impelementing the interface itself and implementing the empty methods if you
 * only need to implement <em>one</em> of the listeners events.
 */
public class FileTransferEventListenerHelper implements FileTransferEventListener {

    /**
     * Every callback is empty, so a subclass overrides only the events it needs, and any event it
     * does not override is silently ignored.
     */
    @Override
    public void fileTransferProgress(FileTransfer fileTransfer) {
    }

    @Override
    public void fileTransferCompleted(FileTransfer fileTransfer) {
    }

    @Override
    public void fileTransferInitialized(FileTransfer fileTransfer) {
    }

    @Override
    public void fileTransferFailed(FileTransferFailedEvent failedEvent) {
    }
}
