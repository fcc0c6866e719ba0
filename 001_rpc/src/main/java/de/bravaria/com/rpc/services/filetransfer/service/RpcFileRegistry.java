package de.bravaria.com.rpc.services.filetransfer.service;

import de.bravaria.com.rpc.common.events.EventsProviderSupport;
import de.bravaria.com.rpc.services.filetransfer.FileInfo;
import de.bravaria.com.rpc.services.filetransfer.RpcFile;
import de.bravaria.com.rpc.services.filetransfer.common.OutgoingFile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.Validate;

/**
 * A registry for files that will be requested by the client. To register a file, you have to call
 * one of the register methods, e.g. {@link #registerFile(String, File, Long, Integer)}. The file is
 * assigned to a given key that must be known by the client. On the client side the key is used in a
 * file request to be able to get the file.
 */
public class RpcFileRegistry {

    /**
     * Process-wide registry, used by RpcFileDownloadImpl when no custom registry is set.
     */
    public static final RpcFileRegistry DEFAULT_REGISTY = new RpcFileRegistry();

    /**
     * One daemon timer is shared by all file registries. Its one-shot tasks cancel themselves
     * after running and are purged hourly.
     */
    private static final Timer timeoutTimer =
        new Timer("RPC file registry timeout", true);

    /**
     * A plain HashMap, so every access goes through synchronized(registeredFiles), including
     * access from the timer thread.
     */
    private final Map<String, RegistryEntry> registeredFiles = new HashMap<String, RegistryEntry>();

    private final EventsProviderSupport<FileTimeoutListener> eventsSupport =
        new EventsProviderSupport<FileTimeoutListener>(FileTimeoutListener.class);

    static {
        // hourly task to purge cancelled tasks from the timer
        timeoutTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                timeoutTimer.purge();
            }
        }, 3600000L, 3600000L);
    }

    /**
     * Register a given local file to the service.
     * @param fileId a string that must be known by the client that requests the file
     * @param file the local file that can be accesses by the client
     * @return a value object containing file information
     */
    public RpcFile registerFileWithTimeout(String fileId, File file, Long timeout) {
        // Timeout only. The entry can be fetched any number of times until it expires.
        return registerFile(fileId, file, null, null, null, timeout, null);
    }

    /**
     * Register a given local file to the service.
     * @param fileId a string that must be known by the client that requests the file
     * @param file the local file that can be accesses by the client
     * @return a value object containing file information
     */
    public RpcFile registerFileWithCount(String fileId, File file, Integer count) {
        // Count only. No timeout task is created, so the entry stays until the count is used up or
        // the file is unregistered.
        return registerFile(fileId, file, null, null, null, null, count);
    }

    /**
     * Register a given local file to the service.
     * @param fileId a string that must be known by the client that requests the file
     * @param file the local file that can be accesses by the client
     * @return a value object containing file information
     */
    public RpcFile registerFile(String fileId, File file, Long timeout, Integer count) {
        return registerFile(fileId, file, null, null, null, timeout, count);
    }

    /**
     * Register a given local file to the service.
     * @param fileId a string that must be known by the client that requests the file
     * @param file the local file that can be accesses by the client
     * @param fileName the name of the file given to the client. Leave this field 'null' to use the
     * name of the given File object.
     * @param mimeType the mime type of the file
     * @return a value object containing file information
     */
    public RpcFile registerFile(
        String fileId, File file, String fileName, String description, String mimeType, Long timeout, Integer count) {
        FileInfo fileInfo = new FileInfo(file, description, fileName, mimeType);
        RpcFile rpcFile = new RpcFile(fileId, file, fileInfo);

        registerRpcFile(rpcFile, timeout, count);

        return rpcFile;
    }

    /**
     * Register a given {@link RpcFile}. Note that if a file with the same id has been registered
     * before, the file will be overridden.
     */
    public void registerRpcFile(
        RpcFile rpcFile, Long timeout, Integer count) {
        Validate.notNull(rpcFile, "rpcFile=null");
        // Validated before the lock is taken, so an invalid file is rejected without touching an
        // existing entry under the same id.
        OutgoingFile.validateFile(rpcFile.getFile());

        synchronized (registeredFiles) {
            registeredFiles.put(rpcFile.getId(), new RegistryEntry(rpcFile, count));
            // Runs while the lock is still held, so the task captures exactly the entry just
            // stored.
            createNewTimoutTask(rpcFile.getId(), timeout);
        }
    }

    /**
     * Get a registered file.
     */
    public RpcFile getFile(String fileId) {
        synchronized (registeredFiles) {
            RegistryEntry entry = registeredFiles.get(fileId);
            if (entry == null) {
                return null;
            }

            // The file is still returned on the call that uses up the count. With count 2, the
            // first call leaves count 1, and the second removes the entry but returns it. A count
            // of 0 or 1 allows a single retrieval.
            if (entry.isToBeRemoved()) {
                registeredFiles.remove(fileId);
            }

            return entry.getRpcFile();
        }
    }

    /**
     * Unregister a file. returns the registers file, or <code>null</code> if the file was not
     * registered.
     */
    public RpcFile unregisterFile(String fileId) {
        synchronized (registeredFiles) {
            RegistryEntry entry = registeredFiles.remove(fileId);
            if (entry == null) {
                return null;
            }

            return entry.getRpcFile();
        }
    }

    private void createNewTimoutTask(String fileId, Long timeout) {
        if (timeout != null) {
            TimeoutTask timeoutTask = new TimeoutTask(fileId);
            // One-shot, unlike the periodic transfer timeouts. The entry is removed timeout millis
            // after registration, whether or not it was downloaded.
            timeoutTimer.schedule(timeoutTask, timeout.longValue());
        }
    }

    class TimeoutTask extends TimerTask {

        private final String fileId;

        private final RegistryEntry entry;

        public TimeoutTask(String fileId) {
            this.fileId = fileId;
            synchronized (registeredFiles) {
                this.entry = registeredFiles.get(fileId);
            }
        }

        /**
         * Removes the corresponding entry from the registry
         */
        @Override
        public void run() {
            synchronized (registeredFiles) {
                // Identity check. If the id was re-registered or unregistered meanwhile, this task
                // does nothing, so an older timeout never removes a newer entry.
                if (entry != null && registeredFiles.get(fileId) == entry) {
                    registeredFiles.remove(fileId);
                    // Listeners run on the timer thread while the registry lock is held. They
                    // receive the remaining count, which is null if unlimited.
                    eventsSupport.getEventsDistributor().fileRemvedByTimeout(
                        entry.getRpcFile(), entry.getCount());
                }
            }
            cancel();
        }
    }

    private static class RegistryEntry {

        private final RpcFile rpcFile;

        private Integer count;

        public RegistryEntry(RpcFile rpcFile, Integer count) {
            this.rpcFile = rpcFile;
            this.count = count;
        }

        public RpcFile getRpcFile() {
            return rpcFile;
        }

        public Integer getCount() {
            return count;
        }

        /**
         * Decrements on every call, so it must be called exactly once per retrieval. A null count
         * means unlimited retrievals.
         */
        public boolean isToBeRemoved() {
            if (count == null) {
                return false;
            }

            count = count.intValue() - 1;
            return count <= 0;
        }
    }

    public static interface FileTimeoutListener {

        public void fileRemvedByTimeout(RpcFile rpcFile, Integer count);
    }

    public void addFileTimeoutListener(FileTimeoutListener listener) {
        this.eventsSupport.subscribeEvents(listener);
    }

    public void removeFileTimeoutListener(FileTimeoutListener listener) {
        this.eventsSupport.unsubscribeEvents(listener);
    }
}
