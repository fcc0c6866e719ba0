package de.bravaria.com.rpc.services.filetransfer.service;

import de.bravaria.com.rpc.services.filetransfer.FileTransfer;
import de.bravaria.com.rpc.services.filetransfer.common.FileTransferBase;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Thread save file transfer registry that is able to create timeout tasks for file transfers.
 * @param <FileTransferType> the type of file transfer that is handled by the registry such as
 *            incoming/outgoing
 */
public class FileTransferRegistry<FileTransferType extends FileTransferBase> {

    /**
     * One daemon timer is shared by all transfer registries, so pending timeouts never keep the
     * JVM alive. Cancelled tasks stay queued until the hourly purge below.
     */
    private static final Timer timeoutTimer = new Timer("XML-RPC File transfer timeout", true);

    private final Map<String, FileTransferType> registeredFileTransfers = new ConcurrentHashMap<String, FileTransferType>();

    static {
        // hourly task to purge cancelled tasks from the timer
        timeoutTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                timeoutTimer.purge();
            }
        }, 3600000L, 3600000L);
    }

    /**
     * Registers a new incoming file transfer and assigns a timeout task to it
     * @param timeout the transfers individual timeout duration in millis
     */
    public void registerFileTransfer(FileTransferType fileTransfer, long timeout) {
        registeredFileTransfers.put(fileTransfer.getId(), fileTransfer);
        createNewTimoutTask(fileTransfer, timeout);
    }

    public void unregisterFileTransfer(FileTransferType fileTransfer) {
        registeredFileTransfers.remove(fileTransfer.getId());
    }

    @SuppressWarnings("unchecked")
    public FileTransferType getFileTransfer(String fileTransferId) {
        return (FileTransferType)registeredFileTransfers.get(fileTransferId);
    }

    private void createNewTimoutTask(FileTransferType fileTransfer, long timeout) {

        TimeoutTask timeoutTask = new TimeoutTask(fileTransfer);
        // The task repeats with period equal to timeout. A transfer times out once a whole period
        // passes with no change in transferred bytes. With a timeout of 60000, at least one block
        // must move per minute.
        timeoutTimer.schedule(timeoutTask, timeout, timeout);
    }

    class TimeoutTask extends TimerTask {

        private final FileTransferType fileTransfer;

        private long sendBytes;

        public TimeoutTask(FileTransferType fileTransfer) {
            this.fileTransfer = fileTransfer;
            sendBytes = fileTransfer.getTransferredBytes();
        }

        /**
         * This task runs periodically and checks the current amount of sent data to the clients
         * local copy of the data. If the amount of data has not increased since the last check
         * within the scheduled time interval we assume that the client is no longer available.
         */
        @Override
        public void run() {
            // Locks the same monitor as the transfer's synchronized methods, so this check never
            // interleaves with a block being read or the transfer ending.
            synchronized (fileTransfer) {
                if (fileTransfer.getState() == FileTransfer.State.IN_PROGRESS) {
                    long newSendBytes = fileTransfer.getTransferredBytes();
                    if (newSendBytes == sendBytes) {
                        fileTransfer.timeout();
                        cancel();
                        unregisterFileTransfer(fileTransfer);
                    } else {
                        sendBytes = newSendBytes;
                    }
                } else {
                    // cancel task for already completed transfers
                    cancel();
                    unregisterFileTransfer(fileTransfer);
                }
            }
        }
    }
}
