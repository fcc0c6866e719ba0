package de.bravaria.com.rpc.services.filetransfer;

/**
 * The exception {@link FileTransferFailedException} is thrown when a
 * {@link FileTransfer} failed, should be communicated to the other side or
 * should be stopped.
 */
public class FileTransferFailedException extends Exception implements FileTransferFailedEvent {

    private static final long serialVersionUID = -2573740260041251353L;

    private final int _code;

    private final FileTransfer _fileTransfer;

    /**
     * Creates a {@link FileTransferFailedException}.
     * 
     * @param errorCode
     *            The code of this exception according to the static fields in
     *            {@link FileTransferFailedEvent.Codes}.
     * @param fileTransfer
     *            The file transfer that failed.
     * @param errorMessage
     *            The message which further describes the error.
     */
    public FileTransferFailedException(final int errorCode, final FileTransfer fileTransfer,
            final String errorMessage) {
        super(errorMessage);

        _code = errorCode;
        _fileTransfer = fileTransfer;
    }

    /**
     * Same as the three-argument constructor, but keeps the exception that led to the failure so
     * that getCause() returns it.
     */
    public FileTransferFailedException(final int errorCode, final FileTransfer fileTransfer,
            final String errorMessage, final Throwable cause) {
        super(errorMessage, cause);

        _code = errorCode;
        _fileTransfer = fileTransfer;
    }

    @Override
    public FileTransfer getFileTransfer() {
        return _fileTransfer;
    }

    @Override
    public int getCode() {
        return _code;
    }

    /**
     * Returns the wrapped cause if there is one and this exception otherwise, so the result is
     * never null.
     */
    public Throwable getReasonThrowable() {
        final Throwable cause = getCause();
        if (cause == null) {
            return this;
        }
        return cause;
    }

    @Override
    public String toString() {
        return "FileTransferFailedException [_code=" + _code + ", _fileTransfer=" + _fileTransfer + "]";
    }
}
