package de.bravaria.com.rpc.xmlrpc;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.server.RequestExecutorImpl;
import de.bravaria.com.rpc.server.interceptor.IncomingRequestInterceptor;

import java.util.List;

/**
 * Request executor that prepares exceptions and void return values for the XML-RPC transport.
 */
public class XmlRpcRequestExecutor<T extends RpcTransportToken> extends RequestExecutorImpl<T> {
   
   @Override
   public RpcException convertExceptionToRpcException(Exception e) {
      RpcException rpcException = super.convertExceptionToRpcException(e);
      return prepareRpcExceptionForXmlRpcTransport(rpcException);
   }

   @Override
   protected List<IncomingRequestInterceptor<?>> prepareRequestInterceptors() throws RpcException {
      List<IncomingRequestInterceptor<?>> interceptors = super.prepareRequestInterceptors();
      // Translation of void return type to true value to avoid unmarshalling null object
      interceptors.add(new XmlRpcVoidMethodInterceptor());
      return interceptors;
   }

   /**
    * Translates the exception into a single "name : message" fault message for the XML RPC transport.
    */
   private static RpcException prepareRpcExceptionForXmlRpcTransport(RpcException e) {
      // An XML RPC FaultResponse carries only a name and a message part, so nested exceptions cannot be
      // transported. The name part is used by the client to create the exception to be thrown at client side.
      Throwable cause = e.getCause();
      // the stacktrace is not included
      final String faultException;
      String faultMessage;
      switch(e.getCode()) {
         // These codes require a non-null cause. Its canonical class name becomes the name part
         // that the client instantiates.
         case 16 :
         case 1 :
            faultException = cause.getClass().getCanonicalName();
            faultMessage = cause.getMessage();
            break;
         // All other codes are transported under the legacy exception name.
         default :
            faultException = "de.vertico.com.xmlrpc.XmlRpcException";
            faultMessage = e.getMessage();
            Throwable subCause = e.getCause();
            if(subCause != null) {
               // Only one level of cause is folded into the text.
               faultMessage += " Reason: " + subCause.getMessage();
            }
            break;
      }
      // For example, "java.lang.IllegalStateException : bad state". The client splits on the first
      // colon.
      return new RpcException(e.getCode(), faultException + " : " + faultMessage);
   }
   
}
