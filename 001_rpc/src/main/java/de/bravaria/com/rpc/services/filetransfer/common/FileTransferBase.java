/*
 * Holds the state machine shared by both directions of a file transfer. A transfer starts NEW,
 * initialize() moves it to IN_PROGRESS, and complete(), cancellation, timeout or failure move it
 * to COMPLETED, CANCELLED, TIMEOUT or FAILED. Failures are recorded in failedException;
 * signalExceptionIfSet reports it to the listener and throwExceptionIfSet rethrows it, so a
 * listener callback that cancels the transfer surfaces as an exception in the caller. Subclasses
 * count bytes through incrementTransferredBytes and release their I/O in cleanUpOnAbort, which
 * every cancel, timeout and failure path calls.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.services.filetransfer.FileTransfer;
import de.bravaria.com.rpc.services.filetransfer.FileTransferEventListener;
import de.bravaria.com.rpc.services.filetransfer.FileTransferFailedEvent;
import de.bravaria.com.rpc.services.filetransfer.FileTransferFailedException;
import de.bravaria.com.rpc.services.filetransfer.RpcFile;

import org.apache.commons.lang.Validate;

/**
 * The base class for data structures containing
 * file transfer resources and state.
 */
public abstract class FileTransferBase implements FileTransfer {
	
	private static final HashMethod DEFAULT_HASH_METHOD = HashMethod.SHA;
	private String id;
	private HashMethod hashMethod;
	private FileTransferEventListener eventListener;
	private long transferredBytes = 0;
	private State state = State.NEW;
	/**
	 * Decides which side cancel() acts as: true makes a local cancel a server cancel and a remote
	 * cancel a client cancel.
	 */
	private boolean isServerFile;
	/**
	 * Set by any cancel, timeout or failure. Once it is non-null, initialize and signalProgress
	 * report it and throw it.
	 */
	private FileTransferFailedException failedException;
	private RpcFile rpcFile;

	public FileTransferBase(String id, RpcFile rpcFile, HashMethod hashMethod, FileTransferEventListener eventListener, boolean isServerFile) {

		// Validate throws IllegalArgumentException for a null file or listener and for a null or
		// empty id.
		Validate.notNull(rpcFile, "rpcFile=null");
		Validate.notNull(eventListener, "eventListener=null");
		Validate.notEmpty(id, "id=empty");

		this.id = id;
		this.rpcFile = rpcFile;
		this.eventListener = eventListener;
		this.isServerFile = isServerFile;

		// A null hash method falls back to SHA.
		if (hashMethod == null) {
			this.hashMethod = DEFAULT_HASH_METHOD;
		} else {
			this.hashMethod = hashMethod;
		}
		
	}
	
	@Override
	public long getTransferredBytes() {
		return transferredBytes;
	}
	
	protected synchronized void incrementTransferredBytes(long newlyTransferredBytes) {
		transferredBytes += newlyTransferredBytes;
	}

	@Override
	public boolean allBytesTransferred() {
		// True once the counter reaches the declared size, e.g. 1024 of 1024 bytes. A zero-size
		// file counts as transferred from the start.
		return transferredBytes >= rpcFile.getFileInfo().getFileSize();
	}
	
	@Override
	public double getProgress() {
		// Fraction of the declared size, e.g. 256 of 1024 bytes gives 0.25. Because the division
		// is floating point, a declared size of zero gives NaN or Infinity rather than an
		// exception.
		return transferredBytes / (double) rpcFile.getFileInfo().getFileSize();
	}

	@Override
	public State getState() {
		return state;
	}

	protected synchronized void initialize() throws FileTransferFailedException {
		// The listener is told first, so a cancel made inside the callback is reported and thrown
		// here. The state then stays CANCELLED instead of becoming IN_PROGRESS.
		eventListener.fileTransferInitialized(this);
		signalExceptionIfSet();
		throwExceptionIfSet();
		state = State.IN_PROGRESS;
	}

	@Override
	public void cancel() {
		// Acts as the local side: a server file cancels as the server and any other file cancels
		// as the client. Neither path notifies the listener itself.
		if (isServerFile) {
			cancelFromServer();
		} else {
			cancelFromClient();
		}
	}

	private void cancelFromOtherSide() {
		// Mirror of cancel(), used when the peer reports a cancel: a server file records a client
		// cancel, and a client file records a server cancel.
		if (isServerFile) {
			cancelFromClient();
		} else {
			cancelFromServer();	
		}
	}
	
	private synchronized void cancelFromServer() {
		// The code is read before the state changes, because it depends on whether the transfer
		// was still NEW.
		final int failedEventCode = getCancelFromServerFailedEventCode();
		state = State.CANCELLED;
		cleanUpOnAbort();
		failedException = new FileTransferFailedException(failedEventCode, this, "The file transfer has been candelled by the server.");
	}
	
	/**
	 * Cancels the file transfer from the client side
	 * and calls the corresponding event listener method
	 * synchronously.
	 */
	public synchronized void cancelFromClientAndSendEvent() {
		// Reports the cancel to the listener at once, unlike cancel(), which only records it.
		cancelFromClient();
		signalExceptionIfSet();
	}

	private synchronized void cancelFromClient() {
		state = State.CANCELLED;
		cleanUpOnAbort();
		failedException = new FileTransferFailedException(FileTransferFailedEvent.Codes.ABORTED_BY_CLIENT, this, "The file transfer has been candelled by the client.");
	}

	/**
	 * Marks the file transfer as timed out, cleans up its resources
	 * and notifies the event listener of the failure.
	 */
	public synchronized void timeout() {
		state = State.TIMEOUT;
		cleanUpOnAbort();
		failedException = new FileTransferFailedException(FileTransferFailedEvent.Codes.TIMEOUT, this, "The client has timed out during the file transfer.");
		// The listener is told here, so setIncomingServerState only has to rethrow after calling
		// this.
		eventListener.fileTransferFailed(failedException);
	}

	private int getCancelFromServerFailedEventCode() {
		int failedEventCode;
		// Code 1 if the transfer is still NEW, and code 3 for any other state.
		if (state == State.NEW) {
			failedEventCode = 1;
		} else {
			failedEventCode = 3;
		}
		return failedEventCode;
	}

	public void failAndThrow(int errorCode, String errorMessage, Throwable innerException) throws FileTransferFailedException {
		failAndThrowImpl(new FileTransferFailedException(errorCode, this, errorMessage, innerException));
	}

	public void failAndThrow(int errorCode, String errorMessage) throws FileTransferFailedException {
		failAndThrowImpl(new FileTransferFailedException(errorCode, this, errorMessage));
	}

	/**
	 * The exception is stored and resources are freed before the listener is called, so the
	 * listener sees a FAILED transfer that is already cleaned up. This method never returns
	 * normally.
	 */
	private synchronized void failAndThrowImpl(FileTransferFailedException exception) throws FileTransferFailedException {
		state = State.FAILED;
		this.failedException = exception;
		cleanUpOnAbort();
		eventListener.fileTransferFailed(exception);
		throw exception;
	}

	/**
	 * If the transfer is in progress: call the event listener's
	 * fileTransferProgress()-method in a synchronized block and throw if failed.
	 * 
	 * @throws FileTransferFailedException
	 */
	public synchronized void signalProgress() throws FileTransferFailedException {
		// Outside IN_PROGRESS nothing happens, so after a cancel or timeout nothing is reported or
		// thrown here.
		if (state == State.IN_PROGRESS) {
			eventListener.fileTransferProgress(this);
			signalExceptionIfSet();
			throwExceptionIfSet();
		}
	}

	/**
	 * Completed: call the event listener's fileTransferCompleted() method.
	 */
	protected synchronized void complete() {
		// The state is set before the callback, so the listener sees COMPLETED.
		state = State.COMPLETED;
		eventListener.fileTransferCompleted(this);
	}
	
	private synchronized void signalExceptionIfSet() {
		if (failedException != null) {
			eventListener.fileTransferFailed(failedException);
		}
	}

	private synchronized void throwExceptionIfSet() throws FileTransferFailedException {
		if (failedException != null) {
			throw failedException;
		}
	}

	/**
	 * Set the file transfer state from an incoming message
	 * from the server side to the client side.
	 * 
	 * @throws FileTransferFailedException
	 */
	public synchronized void setIncomingServerState(State state) throws FileTransferFailedException {
		// Maps the peer's state. FAILED becomes a local failure with code 3, CANCELLED is recorded
		// from the other side's point of view, and TIMEOUT is handled locally. Any other value,
		// such as IN_PROGRESS or COMPLETED, is copied without notifying the listener.
		switch (state) {

			case FAILED:
				failAndThrow(3, "The file transfer failed on the server.");
				break;
				
			case CANCELLED:
				cancelFromOtherSide();
				signalExceptionIfSet();
				throwExceptionIfSet();
				break;
				
			case TIMEOUT:
				timeout();
				throwExceptionIfSet();
				break;

			default:
				this.state = state;
				break;
		}
	}

	/**
	 * Called while the instance lock is held, by cancelFromServer, cancelFromClient, timeout and
	 * failAndThrowImpl.
	 */
	protected abstract void cleanUpOnAbort();

	@Override
	public String toString() {
		// Lists every field except failedException.
		final StringBuilder builder = new StringBuilder();
		builder.append("FileTransferBase [id=");
		builder.append(id);
		builder.append(", hashMethod=");
		builder.append(hashMethod);
		builder.append(", eventListener=");
		builder.append(eventListener);
		builder.append(", transferredBytes=");
		builder.append(transferredBytes);
		builder.append(", state=");
		builder.append(state);
		builder.append(", isServerFile=");
		builder.append(isServerFile);
		builder.append(", rpcFile=");
		builder.append(rpcFile);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public HashMethod getHashMethod() {
		return hashMethod;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public RpcFile getRpcFile() {
		return rpcFile;
	}

}
