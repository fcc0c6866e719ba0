/*
 * Holds a transfer id, an optional local file and that file's FileInfo. Each constructor validates
 * its arguments and then calls init, which fills in a random UUID when no id is given and builds
 * the FileInfo from the file when none is passed. The file can be attached after construction
 * through setFile.
 */
package de.bravaria.com.rpc.services.filetransfer;

import java.io.File;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

public class RpcFile {

    private String id;
    private File file;
    private FileInfo fileInfo;

    public RpcFile(FileInfo fileInfo) {
        Validate.notNull(fileInfo, "fileInfo");
        init(null, null, fileInfo);
    }

    public RpcFile(String id, FileInfo fileInfo) {
        Validate.notNull(fileInfo, "fileInfo");
        Validate.notEmpty(id, "id=empty");
        init(id, null, fileInfo);
    }

    public RpcFile(File file, FileInfo fileInfo) {
        Validate.notNull(fileInfo, "fileInfo=null");
        Validate.notNull(file, "file=null");
        init(null, file, fileInfo);
    }

    public RpcFile(String id, File file, FileInfo fileInfo) {
        Validate.notEmpty(id, "id=empty");
        Validate.notNull(fileInfo, "fileInfo=null");
        Validate.notNull(file, "file=null");
        init(id, file, fileInfo);
    }

    public RpcFile(File file) {
        Validate.notNull(file, "file=null");
        init(null, file, null);
    }

    /**
     * An id that is null or empty is replaced by a random UUID string. FileInfo is null here only
     * when called from RpcFile(File), so new FileInfo(file) always gets a non-null file.
     */
    private void init(String id, File file, FileInfo fileInfo) {
        if (StringUtils.isEmpty(id)) {
            this.id = UUID.randomUUID().toString();
        } else {
            this.id = id;
        }

        this.file = file;
        if (fileInfo != null) {
            this.fileInfo = fileInfo;
        } else {
            this.fileInfo = new FileInfo(file);
        }
    }

    public String getId() {
        return id;
    }

    public File getFile() {
        return file;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    /**
     * This throws only when both the stored file and the new file are non-null and differ. Setting
     * the same file again is allowed, and passing null clears the stored file.
     */
    public void setFile(File file) {
        if (file != null && this.file != null && !file.equals(this.file)) {
            throw new IllegalStateException("The file for the RpcFile instance can be set only once.");
        }

        this.file = file;
    }

    @Override
    public String toString() {
        return "RpcFile [id=" + id + ", file=" + file + ", fileInfo=" + fileInfo + "]";
    }
}
