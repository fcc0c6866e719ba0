package de.bravaria.com.rpc.client;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.valuetranslation.FileTranslator;
import de.bravaria.com.rpc.services.filetransfer.FileInfo;
import de.bravaria.com.rpc.services.filetransfer.FileTransferEventListener;
import de.bravaria.com.rpc.services.filetransfer.FileTransferFailedException;
import de.bravaria.com.rpc.services.filetransfer.RpcFile;
import de.bravaria.com.rpc.services.filetransfer.RpcFileDownloadAgent;
import de.bravaria.com.rpc.services.filetransfer.RpcFileUploadAgent;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/**
 * This class transfers all files in method outgoing parameters to the server and returns the ids of the stored files on the server.
 * It is thought to be used on the RPC client side when doing RPC calls to the server. 
 * The transfers are done with an {@link RpcFileUploadAgent} and an {@link RpcFileDownloadAgent}.
 * 
 */
public class AutomaticFileTransfer implements FileTranslator {

  private final RpcFileUploadAgent fileUploadAgent;
  private final RpcFileDownloadAgent fileDownloadAgent;

  /**
   * Creates a new AutomaticFileTransfer object only if the file transfer is enabled for this method.
   */
  public static AutomaticFileTransfer createAutomaticFileTransferForRequest(OutgoingRequest<?> request,
    FileTransferEventListener downloadListener,
    FileTransferEventListener uploadListener) throws RpcException {
    // The check and both namespaces come from the server-side class of the same name, so client
    // and server derive them the same way. Both listeners must be non-null, because the add
    // methods reject null.
    if (
      de.bravaria.com.rpc.server.AutomaticFileTransfer.isFileTransferEnabledForMethod(request.getRpcInterface(), request.getRpcMethod())) {
      AutomaticFileTransfer automaticFileTransfer = new AutomaticFileTransfer(request);
      automaticFileTransfer.addFileDownloadEventListener(downloadListener);
      automaticFileTransfer.addFileUploadEventListener(uploadListener);
      return automaticFileTransfer;
    }
    // Null means file transfer is off for this method, so callers must check the result before
    // using it.
    return null;
  }

  private <TransportToken extends RpcTransportToken> AutomaticFileTransfer(OutgoingRequest<TransportToken> request) throws RpcException {
    String namespace = request.getRpcMethodName();
    TransportToken transportToken = request.getTargetTransportToken();
    RpcClient<TransportToken> rpcClient = request.getRpcClient();

    // Both agents target the same server as the request and use namespaces derived from the
    // request's method name.
    fileDownloadAgent = rpcClient.createRpcAgent(
      de.bravaria.com.rpc.server.AutomaticFileTransfer.getFileDownloadNamespace(namespace),
      RpcFileDownloadAgent.class,
      transportToken);

    fileUploadAgent = rpcClient.createRpcAgent(
      de.bravaria.com.rpc.server.AutomaticFileTransfer.getFileUploadNamespace(namespace),
      RpcFileUploadAgent.class,
      transportToken);
  }

  public void removeFileUploadEventListener(FileTransferEventListener eventListener) {
    // Validate throws IllegalArgumentException for a null listener.
    Validate.notNull(eventListener, "listener=null");
    fileUploadAgent.removeEventListener(eventListener);
  }

  public void addFileUploadEventListener(FileTransferEventListener eventListener) {
    Validate.notNull(eventListener, "listener=null");
    fileUploadAgent.addEventListener(eventListener);
  }

  public void addFileDownloadEventListener(FileTransferEventListener eventListener) {
    Validate.notNull(eventListener, "listener=null");
    fileDownloadAgent.addEventListener(eventListener);
  }

  public void removeFileDownloadEventListener(FileTransferEventListener eventListener) {
    Validate.notNull(eventListener, "listener=null");
    fileDownloadAgent.removeEventListener(eventListener);
  }

  @Override
  public String translateFileToFileId(RpcFile rpcFile) {
    // A null file is sent as an empty id. translateFileIdToFile maps an empty id back to null.
    if (rpcFile == null) {
      return "";
    }

    FileInfo fileInfo = rpcFile.getFileInfo();
    try {
      // The upload runs synchronously during parameter translation. The returned RpcFile carries
      // the id assigned by the server.
      rpcFile = fileUploadAgent.uploadFile(
        fileInfo.getDescription(),
        fileInfo.getFileName(),
        fileInfo.getMimeType(),
        rpcFile.getFile());
      return rpcFile.getId();
    } catch (FileTransferFailedException ftfe) {
      // instead of returning an empty id we throw an exception
      throw new IllegalArgumentException("Could not upload file in method parameter to the server.", ftfe);
    }
  }

  @Override
  public RpcFile translateFileIdToFile(String fileId) {
    // Null and empty ids both yield null, matching what translateFileToFileId sends for a null
    // file.
    if (StringUtils.isEmpty(fileId)) {
      return null;
    }
    try {
      // The download also runs synchronously while the value is translated.
      RpcFile rpcFile = fileDownloadAgent.downloadFile(fileId);
      return rpcFile;
    } catch (FileTransferFailedException ftfe) {
      // instead of returning null, we throw an exception
      throw new IllegalArgumentException("A file with the id " + fileId + " could not be retrieved from the server.", ftfe);
    }
  }
}
