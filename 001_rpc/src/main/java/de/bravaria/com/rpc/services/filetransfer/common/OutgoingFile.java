/*
 * Reads a local file for sending through a DigestInputStream, so the hash of every byte read
 * builds up while blocks are produced. openWithDigestName must come before read and
 * closeAndComputeDigest. validateFile checks a file up front and does not touch the stream.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Class OutgoingFile encapsulates all file I/O
 * and file fields for sending data.
 */
public class OutgoingFile {

	private static final Log log = LogFactory.getLog(OutgoingFile.class);
	private File file;
	private DigestInputStream inputStream;
	
	public File getFile() {
		return file;
	}

	public void openWithDigestName(String digestName, File file) throws FileNotFoundException, NoSuchAlgorithmException {
		this.file = file;
		MessageDigest streamDigest = MessageDigest.getInstance(digestName);
		inputStream = new DigestInputStream(new BufferedInputStream(new FileInputStream(file)), streamDigest);
	}

	public int read(byte[] data) throws IOException {
		// Returns the number of bytes actually read, which may be less than data.length, or -1 at
		// end of file.
		return inputStream.read(data);
	}

	public byte[] closeAndComputeDigest() throws IOException {
		inputStream.close();
		// The digest covers only the bytes read so far, so the file must be read to its end to get
		// a whole-file hash.
		return inputStream.getMessageDigest().digest();
	}

	public void closeSilently() {
		// Closes without rethrowing, and the file reference stays set.
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				log.warn("Exception while closing digest input stream.", e);
			}
		}
	}

	public long getSize() {
		return file.length();
	}
	
	public String getName() {
		return file.getAbsolutePath();
	}
	
	public static void validateFile(File file) {
		// Throws IllegalArgumentException, naming the path, for a null, missing, non-regular or
		// unreadable file.
		Validate.notNull(file, "file=null");
		Validate.isTrue(file.exists(), file.getAbsolutePath() + " does not exist");
		Validate.isTrue(file.isFile(), file.getAbsolutePath() + " is not a valid file");
		Validate.isTrue(file.canRead(), file.getAbsolutePath() + " is not readable");
	}
	
}
