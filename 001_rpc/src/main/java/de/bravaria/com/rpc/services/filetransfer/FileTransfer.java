package de.bravaria.com.rpc.services.filetransfer;

/**
 * The interface {@code FileTransfer} represents a file that is currently being
 * transferred between server and client.
 */
public interface FileTransfer {

    /**
     * An enum representing the different hash methods used for file transfer.
     */
    enum HashMethod {

        /** The MD5 hash method. */
        MD5,

        /** The SHA hash method. */
        SHA;
    }

    /**
     * An enum representing the different states the transfer of a file can be
     * in at a certain point in time.
     */
    enum State {

        /** New, the transfer was just initialized. */
        NEW,

        /**
         * The transfer is in progress (i.e. not all bytes have been
         * transferred).
         */
        IN_PROGRESS,

        /** The file transfer was cancelled. */
        CANCELLED,

        /** The file transfer was cancelled due to a timeout. */
        TIMEOUT,

        /** The file transfer failed for any other reason. */
        FAILED,

        /** The file transfer completed successfully. */
        COMPLETED;
    }

    /**
     * Returns the unique id of the file transfer used to identify the file
     * transfer in XML-RPC calls.
     * 
     * @return the id of the file transfer
     */
    String getId();

    /**
     * Returns the hash method used during the file transfer.
     * 
     * @return The {@code HashMethod} used during the transfer.
     */
    HashMethod getHashMethod();

    /**
     * Returns the {@link RpcFile} which is being transferred.
     * 
     * @return The {@link RpcFile} which is transferred.
     */
    RpcFile getRpcFile();

    /**
     * Returns the total number of bytes that have been transferred at the point
     * in time at which this method is called.
     * 
     * @return the total number of bytes transferred
     */
    long getTransferredBytes();

    /**
     * Returns a boolean indicating whether all bytes of the file have been
     * transferred at the point in time at which this method is called.
     * 
     * @return <code>true</code> iff all bytes have been transferred
     */
    boolean allBytesTransferred();

    /**
     * Returns the current progress of the file transfer, i.e. the number of
     * transferred bytes divided by the total file size.
     * 
     * @return The transfer progress, i.e. a double between 0 (0%) and 1 (100%).
     */
    double getProgress();

    /**
     * Returns the state of the file transfer at the point in time at which this
     * method is called.
     * 
     * @return The state of the file transfer.
     */
    State getState();

    /**
     * Cancels this file transfer.
     */
    void cancel();
}
