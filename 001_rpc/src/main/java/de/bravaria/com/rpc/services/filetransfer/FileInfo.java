package de.bravaria.com.rpc.services.filetransfer;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.File;
import java.net.URLConnection;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/**
 * The name, size, description and MIME type of the file behind an {@link RpcFile}. Sent between
 * client and server when a file transfer is initialized.
 */
@RpcValueObject
public class FileInfo {

    @RpcValue
    private String description;

    @RpcValue
    private String fileName;

    @RpcValue
    private String mimeType;

    @RpcValue
    private long fileSize;

    public FileInfo() {
    }

    public FileInfo(File file) {
        this(file, null, null, URLConnection.guessContentTypeFromName(file.getName()));
    }

    /**
     * Takes the size and, if no file name is given, the name from the given local file.
     */
    public FileInfo(File file, String description, String fileName, String mimeType) {
        Validate.notNull(file, "file=null");
        init(description, StringUtils.isEmpty(fileName) ? file.getName() : fileName, mimeType, file.length());
    }

    public FileInfo(String description, String fileName, String mimeType, long fileSize) {
        init(description, fileName, mimeType, fileSize);
    }

    private void init(String description, String fileName, String mimeType, long fileSize) {
        // XML-RPC cannot carry null values
        this.description = StringUtils.defaultString(description);
        this.fileName = StringUtils.defaultString(fileName);
        this.mimeType = StringUtils.defaultString(mimeType);
        this.fileSize = fileSize;
    }

    public String getDescription() {
        return description;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    public String toString() {
        return "FileInfo [fileName=" + fileName + ", fileSize=" + fileSize + ", mimeType=" + mimeType + "]";
    }
}
