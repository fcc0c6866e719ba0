package de.bravaria.com.rpc.services.filetransfer;

/**
 * Describes why a FileTransfer failed. FileTransferFailedException implements it, so the same
 * object is passed to listeners and then thrown to the caller.
 */
public interface FileTransferFailedEvent {

    /**
     * Values returned by getCode(). They are plain int constants, so callers compare them with ==,
     * as the agents do with ABORTED_BY_CLIENT before they forward a cancel.
     */
    static class Codes {

        /** The {@link FileTransfer} was denied by the server. */
        public final static int DENIED_BY_SERVER = 1;

        /** The {@link FileTransfer} was aborted by the client. */
        public final static int ABORTED_BY_CLIENT = 2;

        /** The {@link FileTransfer} was aborted by the server. */
        public final static int ABORTED_BY_SERVER = 3;

        /**
         * The {@link FileTransfer} failed due to an error detected when
         * comparing the hash codes of the completely transferred file.
         */
        public final static int FILE_CORRUPT = 4;

        /**
         * The {@link FileTransfer} failed because of an XML-RPC related
         * problems.
         */
        public final static int RPC_EXCEPTION = 5;

        /** The {@link FileTransfer} failed due to I/O problems. */
        public final static int FILE_IO_FAILURE = 6;

        /** The {@link FileTransfer} failed due to a timeout. */
        public final static int TIMEOUT = 7;
    }

    /**
     * Returns the file transfer which failed.
     * 
     * @return The failed {@link FileTransfer}.
     */
    FileTransfer getFileTransfer();

    /**
     * Returns the code of this {@link FileTransferFailedEvent}.
     * 
     * @return The code of this failure - according to the static fields
     *         declared in {@link Codes}.
     */
    int getCode();

    /**
     * Returns the error message for this failure.
     * 
     * @return The error message or <code>null</code> if no message was set.
     */
    String getMessage();

    /**
     * Returns the Throwable that was caught and led to the creation of this
     * {@link FileTransferFailedEvent} instance, if there was such an exception.
     * 
     * @return The {@link Throwable} that was caught before this
     *         {@link FileTransferFailedEvent} was created or <code>null</code>
     *         if there was no such exception.
     */
    Throwable getCause();

}
