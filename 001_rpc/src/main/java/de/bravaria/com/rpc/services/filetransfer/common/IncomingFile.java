/*
 * Writes received bytes to a new temporary file while a DigestOutputStream hashes them, so the
 * whole-file digest is ready when writing ends. The calls run in order:
 * openWithDigestNameAndDesiredName, then write for each block, then closeAndComputeDigest.
 * deleteSilently discards the stream and file whether or not they were opened.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Class IncomingFile encapsulates all file I/O
 * and file properties for receiving data.
 */
public class IncomingFile {

	private static final Log log = LogFactory.getLog(IncomingFile.class);
	private DigestOutputStream outputStream;
	private File file;
	
	public File getFile() {
		return file;
	}

	public void openWithDigestNameAndDesiredName(String digestName, String desiredName)
					throws IOException, NoSuchAlgorithmException {
		this.file = createTempFile(desiredName);
		MessageDigest streamDigest = MessageDigest.getInstance(digestName);
		outputStream = new DigestOutputStream(new BufferedOutputStream(new FileOutputStream(file)), streamDigest);
	}

	private File createTempFile(String desiredName) throws IOException {
		String prefix = getPrefix(desiredName);
		String suffix = getSuffix(desiredName);
		// createTempFile needs a prefix of at least three characters, and a null suffix makes it
		// use ".tmp".
		return File.createTempFile(prefix, suffix);
	}

	private static String getSuffix(String desiredName) {
		String suffix = null;
		if (desiredName != null && desiredName.contains(".")) {
			// Keeps the last dot and what follows, e.g. report.tar.gz gives .gz. A name without a
			// dot gives null.
			suffix = desiredName.substring(desiredName.lastIndexOf("."));
			if (suffix.isEmpty()) {
				return null;
			}
		}
		return suffix;
	}

	private static String getPrefix(String desiredName) {
		String prefix = null;
		if (desiredName != null && desiredName.contains(".")) {
			// Takes everything before the last dot, e.g. report.tar.gz gives report.tar. A name
			// with no dot, or one that starts with its only dot, falls back to filetransfer.
			prefix = desiredName.substring(0, desiredName.lastIndexOf("."));
		}
		if (prefix == null || prefix.isEmpty()) {
			prefix = "filetransfer";
		}
		// Pads short prefixes to three characters, e.g. a.txt gives the prefix a__.
		while (prefix.length() < 3) {
			prefix += "_";
		}
		return prefix;
	}

	public void write(byte[] data, int dataLength) throws IOException {
		outputStream.write(data, 0, dataLength);
		// Flushing after each block keeps getSize(), which reads the file length on disk, in step
		// with the bytes written so far.
		outputStream.flush();
	}

	public byte[] closeAndComputeDigest() throws IOException {
		// Closing first pushes buffered bytes to the file. digest() then returns the hash of
		// everything written and resets the digest.
		outputStream.close();
		return outputStream.getMessageDigest().digest();
	}

	/**
	 * Delete the file without throwing any exceptions. 
	 */
	public void deleteSilently() {
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {
				log.warn("Exception while closing digest output stream.", e);
			}
			// Each part is nulled once released, so repeated calls do nothing more.
			outputStream = null;
		}
		if (file != null) {
			if (!file.delete()) {
				log.warn("Could not delete temporary output file " + file.getAbsolutePath());
			}
			file = null;
		}
	}

	public long getSize() {
		return file.length();
	}
	
	public String getName() {
		return file.getAbsolutePath();
	}
	
}
