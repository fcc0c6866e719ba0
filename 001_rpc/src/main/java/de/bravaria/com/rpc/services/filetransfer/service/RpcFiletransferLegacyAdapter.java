/*
 * Bridges the legacy file-transfer calls, which pass strings and signal outcomes as empty ids or
 * booleans, onto the RpcFileUpload given at construction. A transfer runs in three steps:
 * initializeTransfer returns an id, then sendBlock is called for each block and finishTransfer
 * once at the end, each passing that id back. Each reply is reduced to one check of the transfer
 * state the upload service reports.
 */
package de.bravaria.com.rpc.services.filetransfer.service;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.services.filetransfer.FileInfo;
import de.bravaria.com.rpc.services.filetransfer.FileTransfer;
import de.bravaria.com.rpc.services.filetransfer.common.FileBlock;
import de.bravaria.com.rpc.services.filetransfer.common.FileEnd;
import de.bravaria.com.rpc.services.filetransfer.common.InitializeUploadResult;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFileUpload;
import de.bravaria.com.rpc.services.filetransfer.common.RpcFiletransferLegacy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class adapts the legacy filetransfer system to the Java RPC business logic.
 */
public class RpcFiletransferLegacyAdapter implements RpcFiletransferLegacy {
   
   private static final Log log = LogFactory.getLog(RpcFiletransferLegacyAdapter.class);
   
   private RpcFileUpload   fileUpload;
   
   public RpcFiletransferLegacyAdapter(RpcFileUpload fileUpload) {
      this.fileUpload = fileUpload;
   }
   
   public String initializeTransfer(String description, String fileName, String mimeType, String fileSize,
      String digestName) throws RpcException {
      
      // The size is parsed before the try, so a non-numeric fileSize throws NumberFormatException
      // out of the method instead of returning "".
      long size = Long.parseLong(fileSize);
      
      try {
         FileTransfer.HashMethod hashMethod = FileTransfer.HashMethod.valueOf(digestName);
         
         InitializeUploadResult result =
            fileUpload.initializeUpload(new FileInfo(description, fileName, mimeType, size), hashMethod);

         // The legacy caller reads an empty id as failure, so any state other than IN_PROGRESS is
         // reported as "".
         if(FileTransfer.State.IN_PROGRESS != result.getFileTransferState()) {
            return "";
         }
         
         return result.getFileTransferId();
      } catch(IllegalArgumentException e) {
         log.info("Could not initialize file upload.", e);
         return "";
      }
   }
   
   public boolean sendBlock(String fileId, int blockNumber, byte[] block, byte[] blockDigest) throws RpcException {
      // The answer is true only while the upload is still IN_PROGRESS after this block; any other
      // state reports false.
      if(FileTransfer.State.IN_PROGRESS
         == fileUpload.continueUpload(fileId, new FileBlock(block, blockDigest)).getFileTransferState()) {
         return true;
      }
      
      return false;
   }
   
   public boolean finishTransfer(String fileId, byte[] fileDigest) {
      // The answer is true only when the final digest leads to COMPLETED.
      if(FileTransfer.State.COMPLETED
         == fileUpload.completeUpload(fileId, new FileEnd(fileDigest)).getFileTransferState()) {
         return true;
      }
      
      return false;
   }
}
