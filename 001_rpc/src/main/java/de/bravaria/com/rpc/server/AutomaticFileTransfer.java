/*
 * Sets up the extra upload and download services that a single RPC method needs when its
 * RpcValueTranslation annotation asks for automatic file transfer. It also translates between
 * files and the string ids that travel in their place. Uploaded files are added to a shared
 * registry once their transfer completes and are taken out again when a call passes their id.
 * Returned files are registered for download. The registry's timeout callback and the download
 * listener delete files from disk depending on the two delete flags.
 */
package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.com.rpc.common.ReflectionUtils;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.valuetranslation.FileTranslator;
import de.bravaria.com.rpc.common.valuetranslation.ValueTranslator;
import de.bravaria.com.rpc.services.RpcService;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;
import de.bravaria.com.rpc.services.filetransfer.FileTransferEventListener;
import de.bravaria.com.rpc.services.filetransfer.FileTransferFailedEvent;
import de.bravaria.com.rpc.services.filetransfer.RpcFile;
import de.bravaria.com.rpc.services.filetransfer.RpcFileDownloadService;
import de.bravaria.com.rpc.services.filetransfer.RpcFileUploadService;
import de.bravaria.com.rpc.services.filetransfer.service.RpcFileRegistry;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper class that houses common logic for automatic file
 * upload/download of method parameters/return values.
 *
 */
public class AutomaticFileTransfer implements FileTranslator {

	private static final Log log = LogFactory.getLog(AutomaticFileTransfer.class);

	/**
	 * 30 * 60 * 1000 ms is 1,800,000 ms, that is 30 minutes; the same value is used for both
	 * directions.
	 */
	public static long DEFAULT_UPLOAD_TIMEOUT = 30 * 60 * 1000;
	public static long DEFAULT_DOWNLOAD_TIMEOUT = 30 * 60 * 1000;
	public static boolean DEFAULT_DELETE_DOWNLOAD_FILES = false;
	public static boolean DEFAULT_DELETE_UPLOAD_FILES = true;

	/**
	 * Create an {@link AutomaticFileTransfer} object that
	 * handles file transfer(upload/download) for the method call
	 * according to the signature of the given method.
	 *
	 * @param rpcInterface RPC interface declaring the method
	 * @param rpcMethod Method whose signature specifies which direction
	 * 					of file transfer is required
	 * @param namespace Namespace to register the file transfer services under
	 * 				(this namespace is supplemented with another namespace)
	 * @param requiredAuthType
	 * 				Required access rights for accessing the file transfer services
	 * 				(the requirement should be the same as for the RPC objects
	 * 				that require the file transfer)
	 * @return the file transfer helper, or null if automatic file transfer
	 * 				is not enabled for the method
	 */
	public static AutomaticFileTransfer createAutomaticFileTransferForCall(Class<?> rpcInterface,
			Method rpcMethod, String namespace, Class<? extends RpcAuthToken> requiredAuthType) {
		// The annotation is looked up here and again for the version. Without the annotation, or
		// with automaticFileTransfer false, the result is null, so callers must treat null as no
		// file transfer.
		if (isFileTransferEnabledForMethod(rpcInterface, rpcMethod)) {
			int version = getValueTranslationVersionForMethod(rpcInterface, rpcMethod);
			// A file in the return type means files go out to the client, so the download service
			// is needed; a file among the parameters needs the upload service.
			boolean downloadRequired = isFileTranslationRequiredForReturnType(rpcMethod, version);
			boolean uploadRequired = isFileTranslationRequiredForParameters(rpcMethod, version);

			return new AutomaticFileTransfer(namespace, requiredAuthType, downloadRequired, uploadRequired);
		} else {
			return null;
		}
	}

	/**
	 * Per-instance copies of the DEFAULT flags, taken when the instance is created. By default,
	 * download files are kept and upload files are deleted.
	 */
	private boolean deleteDownloadFiles = DEFAULT_DELETE_DOWNLOAD_FILES;
	private boolean deleteUploadFiles = DEFAULT_DELETE_UPLOAD_FILES;

	private final RpcFileUploadService fileUploadService;
	private final RpcFileDownloadService fileDownloadService;
	private final RpcFileRegistry fileRegistry;
	private long uploadTimeout = DEFAULT_UPLOAD_TIMEOUT;
	private long downloadTimeout = DEFAULT_DOWNLOAD_TIMEOUT;

	private AutomaticFileTransfer(String namespace, Class<? extends RpcAuthToken> requiredAuthType,
					boolean downloadRequired, boolean uploadRequired) {
		// The registry is created even if neither direction is needed, and its TimeoutListener is
		// always attached first.
		this.fileRegistry = new RpcFileRegistry();
		this.fileRegistry.addFileTimeoutListener(new TimeoutListener());

		// Services exist only for the directions that are required, so every later use of
		// fileDownloadService or fileUploadService checks for null.
		if (downloadRequired) {
			this.fileDownloadService = new RpcFileDownloadService(getFileDownloadNamespace(namespace),
					requiredAuthType);
			this.fileDownloadService.addEventListener(new DownloadListener());
			this.fileDownloadService.setFileRegisty(fileRegistry);
		} else {
			this.fileDownloadService = null;
		}

		if (uploadRequired) {
			this.fileUploadService = new RpcFileUploadService(getFileUploadNamespace(namespace),
					requiredAuthType);
			this.fileUploadService.addEventListener(new UploadListener());
		} else {
			this.fileUploadService = null;
		}
	}

	public void addFileDownloadEventListener(FileTransferEventListener listener) {
		// A null listener is rejected even when the service is absent; with no download service, a
		// valid listener is silently dropped.
		Validate.notNull(listener, "listener=null");
		if (fileDownloadService != null) {
			fileDownloadService.addEventListener(listener);
		}
	}

	public void removeFileDownloadEventListener(FileTransferEventListener listener) {
		Validate.notNull(listener, "listener=null");
		if (fileDownloadService != null) {
			fileDownloadService.removeEventListener(listener);
		}
	}

	public void addFileUploadEventListener(FileTransferEventListener listener) {
		Validate.notNull(listener, "listener=null");
		if (fileUploadService != null) {
			fileUploadService.addEventListener(listener);
		}
	}

	public void removeFileUploadEventListener(FileTransferEventListener listener) {
		Validate.notNull(listener, "listener=null");
		if (fileUploadService != null) {
			fileUploadService.removeEventListener(listener);
		}
	}

	public void addFileTimeoutListener(RpcFileRegistry.FileTimeoutListener listener) {
		Validate.notNull(listener, "listener=null");
		this.fileRegistry.addFileTimeoutListener(listener);
	}

	public void removeFileTimeoutListener(RpcFileRegistry.FileTimeoutListener listener) {
		Validate.notNull(listener, "listener=null");
		this.fileRegistry.removeFileTimeoutListener(listener);
	}

	/**
	 * For namespace calc this gives calc.rpcFileDownload; the upload counterpart gives
	 * calc.rpcFileUpload.
	 */
	public static String getFileDownloadNamespace(String namespace) {
		return namespace + ".rpcFileDownload";
	}

	public static String getFileUploadNamespace(String namespace) {
		return namespace + ".rpcFileUpload";
	}

	public List<RpcService> getRpcServices() {
		// Holds zero, one or two services, upload before download, matching the directions decided
		// at construction.
		List<RpcService> list = new ArrayList<RpcService>(2);
		if (fileUploadService != null) {
			list.add(fileUploadService);
		}
		if (fileDownloadService != null) {
			list.add(fileDownloadService);
		}
		return list;
	}

	@Override
	public String translateFileToFileId(RpcFile rpcFile) {
		// A null file becomes an empty id, which translateFileIdToFile maps back to null.
		if (rpcFile == null) {
			return "";
		}

		// The file is registered with the download timeout as it is now and a count of 1. This
		// non-null count is what marks it as a download file in TimeoutListener.
		this.fileRegistry.registerRpcFile(rpcFile, downloadTimeout, 1);

		return rpcFile.getId();
	}


	@Override
	public RpcFile translateFileIdToFile(String fileId) {
		if (StringUtils.isEmpty(fileId)) {
			return null;
		}

		// Resolving an id unregisters the file, so the same id cannot be resolved twice. An
		// unknown or expired id throws IllegalArgumentException quoting the upload timeout.
		RpcFile rpcFile = this.fileRegistry.unregisterFile(fileId);
		if (rpcFile == null) {
			throw new IllegalArgumentException("A file with the id " + fileId
					+ " has not been uploaded or the upload has expired. Current expiration time is "
					+ this.uploadTimeout + "ms");
		}

		return rpcFile;
	}

	/**
	 * Returns false for an unannotated method instead of throwing, unlike the version lookup
	 * below.
	 */
	public static boolean isFileTransferEnabledForMethod(Class<?> rpcInterface,
			Method rpcMethod) {
		RpcValueTranslation annotation = ReflectionUtils.findRpcAnnotation(
				RpcValueTranslation.class, rpcInterface, rpcMethod);

		if (annotation != null) {
			return annotation.automaticFileTransfer();
		} else {
			return false;
		}
	}

	private static int getValueTranslationVersionForMethod(Class<?> rpcInterface, Method rpcMethod) {
		RpcValueTranslation annotation = ReflectionUtils.findRpcAnnotation(RpcValueTranslation.class,
				rpcInterface, rpcMethod);

		if (annotation != null) {
			return annotation.version();
		} else {
			// Not reached from createAutomaticFileTransferForCall, which checks for the annotation
			// first.
			throw new IllegalArgumentException("RPC value translation is not enabled for the given method.");
		}
	}

	private static boolean isFileTranslationRequiredForReturnType(Method rpcMethod, int version) {
		return ValueTranslator.isFileTranslationRequiredForType(
				rpcMethod.getGenericReturnType(), version);
	}

	private static boolean isFileTranslationRequiredForParameters(Method rpcMethod, int version) {
		boolean hasAnyFileTransferParameters = false;

		// Once one parameter type needs file translation, the short-circuit skips the checks for
		// the rest; a method with no parameters gives false.
		for (Type parameterType : rpcMethod.getGenericParameterTypes()) {
			hasAnyFileTransferParameters = hasAnyFileTransferParameters
					|| ValueTranslator.isFileTranslationRequiredForType(parameterType, version);
		}

		return hasAnyFileTransferParameters;
	}

	private void registerUploadedFile(RpcFile rpcFile) {
		// uploaded files are registered without a remaining use count
		this.fileRegistry.registerRpcFile(rpcFile, uploadTimeout, null);
	}

	private class TimeoutListener implements RpcFileRegistry.FileTimeoutListener {

		@Override
		public void fileRemvedByTimeout(RpcFile rpcFile,
				Integer remainingCount) {
			// A null count marks a file registered by registerUploadedFile, while downloads are
			// registered with a count, so this difference decides which delete flag applies.
			if (remainingCount == null) {

				if (deleteUploadFiles) {
					deleteFile(rpcFile.getFile());
				}

			} else {

				if (deleteDownloadFiles) {
					deleteFile(rpcFile.getFile());
				}

			}
		}

	}

	private class UploadListener implements FileTransferEventListener {

		@Override
		public void fileTransferInitialized(FileTransfer fileTransfer) {
			// The isTraceEnabled guard avoids building the message string when tracing is off.
			if (log.isTraceEnabled()) {
				log.trace("Initialized file upload: " + fileTransfer);
			}
		}

		@Override
		public void fileTransferProgress(FileTransfer fileTransfer) {
			if (log.isTraceEnabled()) {
				log.trace("Progress " + fileTransfer.getProgress() + " in file upload "
						+ fileTransfer.getId());
			}
		}

		@Override
		public void fileTransferFailed(FileTransferFailedEvent event) {
			log.info("File upload failded: " + event);
		}

		@Override
		public void fileTransferCompleted(FileTransfer fileTransfer) {
			if (log.isDebugEnabled()) {
				log.debug("Completed file upload: " + fileTransfer);
			}

			// Only a completed upload makes the file resolvable by id; a failed upload is just
			// logged.
			registerUploadedFile(fileTransfer.getRpcFile());
		}

	}

	private class DownloadListener implements FileTransferEventListener {

		@Override
		public void fileTransferInitialized(FileTransfer fileTransfer) {
			if (log.isTraceEnabled()) {
				log.trace("Initialized file download: " + fileTransfer);
			}
		}

		@Override
		public void fileTransferProgress(FileTransfer fileTransfer) {
			if (log.isTraceEnabled()) {
				log.trace("Progress " + fileTransfer.getProgress() + " in file download "
						+ fileTransfer.getId());
			}
		}

		@Override
		public void fileTransferFailed(FileTransferFailedEvent event) {
			log.info("File download failded: " + event);
			// For a download, failure and success both delete the file when deleteDownloadFiles is
			// set.
			deleteDownloadFileIfRequested(event.getFileTransfer());
		}

		@Override
		public void fileTransferCompleted(FileTransfer fileTransfer) {
			if (log.isDebugEnabled()) {
				log.debug("Completed download: " + fileTransfer);
			}

			deleteDownloadFileIfRequested(fileTransfer);
		}

		private void deleteDownloadFileIfRequested(FileTransfer fileTransfer) {
			if (deleteDownloadFiles) {
				File file = fileTransfer.getRpcFile().getFile();

				deleteFile(file);
			}
		}

	}

	public long getUploadTimeout() {
		return uploadTimeout;
	}

	/**
	 * A new timeout applies only to files registered afterwards, since each registration receives
	 * the value current at that moment.
	 */
	public void setUploadTimeout(long uploadTimeout) {
		this.uploadTimeout = uploadTimeout;
	}

	public long getDownloadTimeout() {
		return downloadTimeout;
	}

	public void setDownloadTimeout(long downloadTimeout) {
		this.downloadTimeout = downloadTimeout;
	}

	/**
	 * A null file counts as deleted; every caller here ignores the boolean from File.delete.
	 */
	private static final boolean deleteFile(File file) {
		if (file == null) {
			return true;
		}

		log.debug("Deleting file " + file.getAbsolutePath() + " after file transfer");
		return file.delete();
	}

	public boolean getDeleteDownloadFiles() {
		return deleteDownloadFiles;
	}

	public void setDeleteDownloadFiles(boolean deleteDownloadFiles) {
		this.deleteDownloadFiles = deleteDownloadFiles;
	}

	public boolean getDeleteUploadFiles() {
		return deleteUploadFiles;
	}

	public void setDeleteUploadFiles(boolean deleteUploadFiles) {
		this.deleteUploadFiles = deleteUploadFiles;
	}

}
