package de.bravaria.com.rpc.services.filetransfer;

import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.server.RpcObject;
import de.bravaria.com.rpc.server.RpcObjectRegistry;
import de.bravaria.com.rpc.services.RpcService;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFileDownload;
import de.bravaria.com.rpc.services.filetransfer.service.RpcFileDownloadImpl;
import de.bravaria.com.rpc.services.filetransfer.service.RpcFileRegistry;

/**
 * Server-side counterpart of RpcFileDownloadAgent. It exposes one RpcFileDownloadImpl under a
 * namespace, guarded by the required auth token type.
 */
public class RpcFileDownloadService implements RpcService {

    // The default timeout for file transfers
    private static final Long DEFAULT_RPC_CALL_TIMEOUT = 30000L;

    private final RpcFileDownloadImpl fileDownload;
    private final RpcObject<?> fileDownloadRpcObject;

    /**
     * This is the main constructor for this service class.
     * 
     * @param namespace
     *            The namespace where the endpoint for download calls will be
     *            published.
     * @param requiredAuthType
     *            The type of AuthToken the endpoint requires for authorization.
     * @param timeout
     *            The timeout a file transfer is allowed to take before it is
     *            automatically aborted.
     */
    public RpcFileDownloadService(String namespace, Class<? extends RpcAuthToken> requiredAuthType, long timeout) {
        super();

        this.fileDownload = new RpcFileDownloadImpl(timeout);

        // The RpcObject is built against the RpcFileDownload interface, with fileDownload as its
        // implementation.
        this.fileDownloadRpcObject = //
        RpcObject.createRpcObjectWithInterfaceMethods(RpcFileDownload.class, fileDownload, namespace,
                requiredAuthType);
    }

    public RpcFileDownloadService(String namespace, Class<? extends RpcAuthToken> requiredAuthType) {
        // Falls back to DEFAULT_RPC_CALL_TIMEOUT, which is unboxed to long here.
        this(namespace, requiredAuthType, DEFAULT_RPC_CALL_TIMEOUT);
    }

    public void addEventListener(FileTransferEventListener listener) {
        fileDownload.addEventListener(listener);
    }

    public void removeEventListener(FileTransferEventListener listener) {
        fileDownload.removeEventListener(listener);
    }

    /**
     * register and unregister both pass the same RpcObject instance that the constructor built.
     */
    @Override
    public void register(RpcObjectRegistry registry) {
        registry.registerRpcObject(fileDownloadRpcObject);
    }

    @Override
    public void unregister(RpcObjectRegistry registry) {
        registry.unregisterRpcObject(fileDownloadRpcObject);
    }

    /**
     * The registry is stored in the implementation. getFileRegistry reads it back from there.
     */
    public void setFileRegisty(RpcFileRegistry fileRegistry) {

        fileDownload.setFileRegistry(fileRegistry);
    }

    public RpcFileRegistry getFileRegistry() {
        return fileDownload.getFileRegistry();
    }

}
