package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.services.filetransfer.FileTransfer;
import de.bravaria.com.rpc.services.filetransfer.FileTransferEventListener;
import de.bravaria.com.rpc.services.filetransfer.FileTransferFailedException;
import de.bravaria.com.rpc.services.filetransfer.RpcFile;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.lang.Validate;

/**
 * Server-side sending half of a download. It reads the local file in fixed-size blocks and hashes
 * each block with the negotiated hash method, then hashes the whole file at the end.
 */
public class OutgoingFileTransfer extends FileTransferBase {

    public int BUFFER_SIZE = 4000;
    private OutgoingFile outgoingFile = new OutgoingFile();
    private MessageDigest transferDigest;
    private byte[] dataBuffer = new byte[BUFFER_SIZE];

    public OutgoingFileTransfer(
        String id, RpcFile rpcFile, FileTransfer.HashMethod hashMethod, FileTransferEventListener eventListener,
        boolean isServerFile) {

        super(id, rpcFile, hashMethod, eventListener, isServerFile);
    }

    /**
     * Order matters here. The digest is created before the file is opened, so an unknown hash
     * algorithm fails without leaving a file handle open.
     */
    public synchronized void initializeTransfer(File file) throws FileTransferFailedException {
        initialize();
        initializeTransferDigest();
        initializeFileIO(file);
    }

    /**
     * If the file size differs from the registered size, Validate throws IllegalArgumentException
     * rather than FileTransferFailedException.
     */
    private void initializeFileIO(File file) throws FileTransferFailedException {
        try {
            // open the file and check if it is valid
            outgoingFile.openWithDigestName(getHashMethod().name(), file);
        } catch (Exception e) {
            failAndThrow(
                6, "Could not open file for reading "
                    + file.getAbsolutePath(), e);
        }

        // check size
        Validate.isTrue(outgoingFile.getSize() == getRpcFile().getFileInfo().getFileSize(),
            "Illegal file size. Expected "
                + getRpcFile().getFileInfo().getFileSize() + " but actual "
                + outgoingFile.getSize());
    }

    /**
     * initialize the message digest used during the transfer.<br>
     * <br>
     * The message digest is used to create a hash of the processed data. This hash is attached to
     * every data block. The data hash is not equal to the file hash that is attached at the end of
     * the transfer.
     */
    private void initializeTransferDigest() throws FileTransferFailedException {
        try {
            // The enum constant name goes straight to the MessageDigest lookup, so every
            // HashMethod name must be a valid algorithm name.
            transferDigest = MessageDigest.getInstance(getHashMethod().name());
        } catch (NoSuchAlgorithmException e) {
            failAndThrow(
                6, "Could not create message digest for data transfer.", e);
        }
    }

    /**
     * Read a new block from the file and calculate its digest<br>
     * <br>
     * Can be called multiple times during the transfer and must be called after attributes are
     * initialized and file is opened and checked.
     * @return a file block containing binary data from file
     * @throws FileTransferFailedException
     */
    public synchronized FileBlock getBlockToSend() throws FileTransferFailedException {
        // check state
        if (getTransferredBytes() >= getRpcFile().getFileInfo().getFileSize()) {
            // Reached once all registered bytes are counted as sent. With a 10000-byte file and a
            // 4000-byte buffer, that is the fourth call.
            failAndThrow(
                4, "Cannot read more data from file, everything has been sent.");
        }

        // read a part of the file and fill the buffer
        int dataLength = 0;
        try {
            dataLength = outgoingFile.read(dataBuffer);
        } catch (IOException e) {
            failAndThrow(
                6, "Could not read from outgoing file "
                    + outgoingFile.getName(), e);
        }

        // validate that we have not reached the end of the file earlier than expected
        if (dataLength == 0
            || (dataLength < dataBuffer.length && getTransferredBytes() + dataLength < getRpcFile()
                .getFileInfo()
                .getFileSize())) {
            // Only the last block may be shorter than the buffer. Reads of 4000, 4000 and 2000
            // pass because 8000 + 2000 reaches 10000. If the file now holds 9000 bytes, the third
            // read gives 1000, and 9000 < 10000 fails here.
            failAndThrow(
                4, "Cannot read remaining data to send from file "
                    + outgoingFile.getName());
        }

        // add the amount of data read to file state
        incrementTransferredBytes(dataLength);

        // compute the current hash of the data block
        byte[] blockDigest = transferDigest.digest(dataBuffer);

        return new FileBlock(dataBuffer, blockDigest);
    }

    /**
     * close the file and compute its digest<br>
     * <br>
     * this method should only be called after we have successfully sent the last block.
     * @return an end object containing the digest of the whole file
     * @throws FileTransferFailedException
     */
    public synchronized FileEnd getEndToSend() throws FileTransferFailedException {
        // check state
        if (getTransferredBytes() < getRpcFile().getFileInfo().getFileSize()) {
            // Ending early fails with code 4, the same code used for reading past the end.
            failAndThrow(
                4, "Trying to end transfer before everything has been sent.");
        }

        // close the file and compute the files digest
        byte[] fileDigest = null;
        try {
            // The whole-file digest is taken here, so this must run before completeTransfer, whose
            // cleanup closes the file silently.
            fileDigest = outgoingFile.closeAndComputeDigest();
        } catch (IOException e) {
            failAndThrow(
                6, "Could not close outgoing file "
                    + outgoingFile.getName(), e);
        }

        return new FileEnd(fileDigest);
    }

    public synchronized void completeTransfer() {
        cleanUp();
        complete();
    }

    public File getFile() {
        return outgoingFile.getFile();
    }

    @Override
    protected synchronized void cleanUpOnAbort() {
        cleanUp();
    }

    private void cleanUp() {
        outgoingFile.closeSilently();
        dataBuffer = null;
    }
}
