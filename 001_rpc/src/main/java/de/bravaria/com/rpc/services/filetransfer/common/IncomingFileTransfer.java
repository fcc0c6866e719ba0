package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.services.filetransfer.FileTransfer;
import de.bravaria.com.rpc.services.filetransfer.FileTransferEventListener;
import de.bravaria.com.rpc.services.filetransfer.FileTransferFailedException;
import de.bravaria.com.rpc.services.filetransfer.RpcFile;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * The Class IncomingFileTransfer encapsulates the whole
 * state and I/O related data resources of a file transfer.
 */
public class IncomingFileTransfer extends FileTransferBase {
	
	/**
	 * Created eagerly, but no file exists until initializeTransfer.
	 */
	private IncomingFile incomingFile = new IncomingFile();
	private MessageDigest transferDigest;
	
	public IncomingFileTransfer(String id, RpcFile rpcFile, HashMethod hashMethod, FileTransferEventListener eventListener, boolean isServerFile) {
		super(id, rpcFile, hashMethod, eventListener, isServerFile);
	}

	/**
	 * Initialize the transfer and the transfer file.
	 * Change the state of the transfer to IN_PROGRESS and
	 * notify the event listener.
	 * 
	 * @see FileTransferBase#initialize()
	 * @see FileTransferEventListener#fileTransferInitialized(FileTransfer)
	 * 
	 * @throws FileTransferFailedException
	 */
	public synchronized void initializeTransfer() throws FileTransferFailedException {
		// The base initialize runs the listener and may throw before any temp file exists, so a
		// transfer cancelled there leaves no file behind.
		super.initialize();
		initializeTransferDigest();
		initializeFileIO();
	}

	private void initializeTransferDigest() throws FileTransferFailedException {
		try {
			// Separate from the stream digest: this one checks single blocks and is reset by each
			// digest() call.
			transferDigest = MessageDigest.getInstance(getHashMethod().name());
		} catch (NoSuchAlgorithmException e) {
			failAndThrow(6, "Could not create message digest for data transfer.", e);
		}
	}
	
	private void initializeFileIO() throws FileTransferFailedException {
		try {
			incomingFile.openWithDigestNameAndDesiredName(getHashMethod().name(), getRpcFile().getFileInfo().getFileName());
			// From here on the RpcFile points at the temp file, until cleanUpOnAbort clears it
			// again.
			getRpcFile().setFile(incomingFile.getFile());
		} catch (Exception e) {
			failAndThrow(6, "Could not open temporary file for writing for incoming RPC file " + getRpcFile(), e);
		}
	}

	/**
	 * Called for each incoming block separately:
	 * compare the hash code with the received hash code of the data,
	 * write the data to the file and increment the amount of transferred bytes.
	 * 
	 * @see #incrementTransferredBytes(long)
	 * @see #failAndThrow(int, String)
	 * @see #signalProgress()
	 * 
	 * @param fileTransferBlock the block of data to transfer.
	 * @throws FileTransferFailedException if validating the data digest, writing to the file
	 * or notifying the event listeners fails.
	 */
	public synchronized void receiveBlock(FileBlock fileTransferBlock) throws FileTransferFailedException {

		byte[] data = fileTransferBlock.getData();
		
		// compute block digest and compare with expected value
		if (!Arrays.equals(transferDigest.digest(data), fileTransferBlock.getBlockDigest())) {
			failAndThrow(4, "Hash digest of incoming data is incorrect.");
		}

		// The written size comes from the file on disk, which is current because each write is
		// flushed. A block arriving once the file is full fails the transfer.
		final long currentFileSize = incomingFile.getSize();
		if (currentFileSize == getRpcFile().getFileInfo().getFileSize()) {
			failAndThrow(4, "Incomming excessive data.");
		}
		
		// drop data beyond the expected file size.
		int dataLength = data.length;
		// Trims the last block. With 1000 bytes expected, 900 written and a 256-byte block, only
		// 100 bytes are written. The cast fits because the remainder is smaller than dataLength.
		if (currentFileSize + dataLength > getRpcFile().getFileInfo().getFileSize()) {
			dataLength = (int) (getRpcFile().getFileInfo().getFileSize() - currentFileSize);
		}
		
		// write data to file
		if (dataLength > 0) {
			try {
				incomingFile.write(data, dataLength);
			} catch (IOException e) {
				failAndThrow(6, "Error writing to file " + incomingFile.getName(), e);
			}
		}
		
		// notify transfer progress.
		incrementTransferredBytes(dataLength);
		signalProgress();
		
	}

	/**
	 * Completes the file transfer:
	 * close the file, verify its size and digest,
	 * set the state of the transfer to COMPLETED and
	 * notify the event listener.
	 * 
	 * @see FileTransferBase#complete()
	 * @see FileTransferEventListener#fileTransferCompleted(FileTransfer)
	 * 
	 * @throws FileTransferFailedException
	 */
	public synchronized void completeTransfer(FileEnd fileTransferEnd) throws FileTransferFailedException {
		byte[] myFileDigest = null;
		try {
			// Closing comes first so the digest covers all flushed data. A close failure aborts
			// the transfer and deletes the file.
			myFileDigest = incomingFile.closeAndComputeDigest();
		} catch (IOException e) {
			failAndThrow(6, "Error closing file.", e);
		}

		if (getTransferredBytes() < getRpcFile().getFileInfo().getFileSize()) {
			failAndThrow(4, "File ransfer finished on incomplete file.");
		}

		// additional check that the written file has the expected size.
		if (incomingFile.getSize() != getRpcFile().getFileInfo().getFileSize()) {
			failAndThrow(4, "Transferred file has not the expected size.");
		}

		// Compared against the digest of the trimmed bytes actually written.
		if (!Arrays.equals(myFileDigest, fileTransferEnd.getFileDigest())) {
			failAndThrow(4, "Hash digest of transferred file is incorrect.");
		}
		
		complete();
	}
    
	@Override
	protected synchronized void cleanUpOnAbort() {
		incomingFile.deleteSilently();
		getRpcFile().setFile(null);
	}
	
}
