package de.bravaria.com.rpc.services.filetransfer;

import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.server.RpcObject;
import de.bravaria.com.rpc.server.RpcObjectRegistry;
import de.bravaria.com.rpc.services.RpcService;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFileUpload;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFiletransferLegacy;
import de.bravaria.com.rpc.services.filetransfer.service.RpcFileUploadImpl;
import de.bravaria.com.rpc.services.filetransfer.service.RpcFiletransferLegacyAdapter;

/**
 * Implementation of a default XML-RPC service for uploading binary data in
 * files.<br>
 * The data is transferred in chunks via the {@link RpcFileUpload} interface
 * (or the {@link RpcFiletransferLegacy} interface when created with
 * {@link #createWithOldRpcInterface}).
 */
public class RpcFileUploadService implements RpcService {

    // The default timeout for file transfers
    private static final Long DEFAULT_RPC_CALL_TIMEOUT = 30000L;

    private final RpcFileUploadImpl fileUpload;
    private final RpcObject<?> fileUploadRpcObject;

    /**
     * This is the main constructor for this service class.
     * 
     * @param namespace
     *            The namespace where the endpoint for upload calls will be
     *            published.
     * @param requiredAuthType
     *            The type of AuthToken the endpoint requires for authorization.
     * @param timeout
     *            The timeout a file transfer is allowed to take before it is
     *            automatically aborted.
     */
    public RpcFileUploadService(String namespace, Class<? extends RpcAuthToken> requiredAuthType, long timeout) {
        // The public constructors always export RpcFileUpload. The legacy interface can be reached
        // only through the deprecated factory methods.
        this(namespace, requiredAuthType, timeout, false);
    }

    /**
     * Creates a RpcFileUploadService with the default timeout.
     * 
     * @param namespace
     *            The namespace where the endpoint for upload calls will be
     *            published.
     * @param requiredAuthType
     *            The type of AuthToken the endpoint requires for authorization.
     */
    public RpcFileUploadService(String namespace, Class<? extends RpcAuthToken> requiredAuthType) {
        this(namespace, requiredAuthType, DEFAULT_RPC_CALL_TIMEOUT);
    }

    /**
     * Use this factory method if you want to use the old compatibility
     * {@link RpcFiletransferLegacy} instead of the newer {@link RpcFileUpload}.
     * 
     * @param namespace
     *            The namespace where the endpoint for upload calls will be
     *            published.
     * @param requiredAuthType
     *            The type of AuthToken the endpoint requires for authorization.
     * @param timeout
     *            The timeout a file transfer is allowed to take before it is
     *            automatically aborted.
     */
    @Deprecated
    public static RpcFileUploadService createWithOldRpcInterface(String namespace, Class<? extends RpcAuthToken> requiredAuthType, long timeout) {
        // This uses the private constructor, because the public ones always pass useOldInterface
        // as false.
        return new RpcFileUploadService(namespace, requiredAuthType, timeout, true);
    }

    /**
     * Use this factory method if you want to use the old compatibility
     * {@link RpcFiletransferLegacy} instead of the newer {@link RpcFileUpload}.
     * 
     * @param namespace
     *            The namespace where the endpoint for upload calls will be
     *            published.
     * @param requiredAuthType
     *            The type of AuthToken the endpoint requires for authorization.
     */
    @Deprecated
    public static RpcFileUploadService createWithOldRpcInterface(String namespace, Class<? extends RpcAuthToken> requiredAuthType) {
        return new RpcFileUploadService(namespace, requiredAuthType, DEFAULT_RPC_CALL_TIMEOUT, true);
    }

    /**
     * useOldInterface only selects which interface is exported. In both cases the same
     * RpcFileUploadImpl handles the calls, so timeout and listeners behave the same.
     */
    private RpcFileUploadService(String namespace, Class<? extends RpcAuthToken> requiredAuthType, long timeout, boolean useOldInterface) {
        super();

        // One implementation is created per service instance. The RPC object below wraps it
        // directly or through the legacy adapter.
        this.fileUpload = new RpcFileUploadImpl(timeout);

        if (useOldInterface) {
            // Wrap the new handling component in a legacy API object and
            // create the RPC object using this modified implementation:
            this.fileUploadRpcObject = RpcObject.createRpcObjectWithInterfaceMethods( //
                    RpcFiletransferLegacy.class, new RpcFiletransferLegacyAdapter(fileUpload), namespace, requiredAuthType);
        } else {
            // Going with the default option:
            this.fileUploadRpcObject = //
            RpcObject.createRpcObjectWithInterfaceMethods( //
                    RpcFileUpload.class, fileUpload, namespace, requiredAuthType);
        }

    }

    /**
     * Adds the specified listener to receive events from this instance.
     * 
     * @param listener
     *            The {@link FileTransferEventListener} to be added.
     */
    public void addEventListener(FileTransferEventListener listener) {
        // Listeners are held by the implementation, not by this service, so they stay attached
        // across unregister and a later register.
        fileUpload.addEventListener(listener);
    }

    /**
     * Removes the specified listener so that it no longer receives events from
     * this instance.
     * 
     * @param listener
     *            The {@link FileTransferEventListener} to be removed.
     */
    public void removeEventListener(FileTransferEventListener listener) {
        fileUpload.removeEventListener(listener);
    }

    @Override
    public void register(RpcObjectRegistry registry) {
        // register and unregister both pass the same RpcObject instance that the constructor
        // built.
        registry.registerRpcObject(fileUploadRpcObject);
    }

    @Override
    public void unregister(RpcObjectRegistry registry) {
        registry.unregisterRpcObject(fileUploadRpcObject);
    }
}
