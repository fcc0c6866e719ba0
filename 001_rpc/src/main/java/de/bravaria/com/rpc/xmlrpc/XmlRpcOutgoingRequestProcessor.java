/*
 * Turns an XML-RPC fault into a thrown RpcException on the client side. The server side writes
 * faults as "name : message". Here the name is resolved to a class by reflection and an instance
 * is rebuilt from the message, then thrown directly if it is an RpcException or wrapped with the
 * fault code otherwise. Subclasses call throwExceptionOnXmlRpcFault on each response before using
 * its result.
 */
package de.bravaria.com.rpc.xmlrpc;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.client.OutgoingRequestProcessorBase;
import de.bravaria.com.rpc.common.RpcTransportToken;

import java.lang.reflect.Constructor;

public abstract class XmlRpcOutgoingRequestProcessor<T extends RpcTransportToken> extends
      OutgoingRequestProcessorBase<T> {

   /**
    * Returns a copy of the exception thrown at remote side, or null if it cannot be recreated.
    */
   @edu.umd.cs.findbugs.annotations.SuppressWarnings(value = "REC_CATCH_EXCEPTION", 
         justification = "Catching all possible exceptions at once since handling is the same for all of them.")
   private static Throwable resolveThrowableFromXmlRpcFault(String faultMessage, int faultCode) {
      Throwable t;
      try {
         // The text is split at the first colon; for example, "java.lang.IllegalStateException :
         // bad state" gives the class name and "bad state". Text with no colon makes substring
         // fail, which the catch turns into null.
         int index = faultMessage.indexOf(":");
         String name = faultMessage.substring(0, index).trim();
         String message = faultMessage.substring(index + 1).trim();
         Class<?> clazz = null;
         // the legacy exception name is mapped to RpcException
         if("de.vertico.com.xmlrpc.XmlRpcException".equals(name)) {
            clazz = de.bravaria.com.rpc.RpcException.class;
         }
         else {
            // Passing false defers static initialisation of the class until an instance is built.
            clazz = Class.forName(name, false, XmlRpcOutgoingRequestProcessor.class.getClassLoader());
         }
         if(!Throwable.class.isAssignableFrom(clazz)) {
            return null;
         }
         if(de.bravaria.com.rpc.RpcException.class.equals(clazz)) {
            // RpcException is rebuilt through its (int, String) constructor, so the fault code
            // survives; all other types need a public String constructor.
            Constructor<?> c = clazz.getConstructor(new Class[] { int.class, String.class });
            t = (Throwable) c.newInstance(faultCode, message);
         }
         else {
            Constructor<?> c = clazz.getConstructor(new Class[] { String.class });
            t = (Throwable) c.newInstance(message);
         }
         /* The recreated exception carries no stack trace */
         t.setStackTrace(new StackTraceElement[0]);
      }
      catch(Exception e) {
         t = null;
      }
      return t;
   }
   
   /**
    * Reads from a result message if the remote execution has thrown a fault.
    */
   protected static void throwExceptionOnXmlRpcFault(XmlRpcResponse xmlRpcResponse) throws RpcException {
      if(xmlRpcResponse.isFault()) {
         String message = xmlRpcResponse.getFaultMessage();
         int code = xmlRpcResponse.getFaultCode();
         Throwable cause = resolveThrowableFromXmlRpcFault(message, code);
         if(cause != null) {
            if(cause instanceof RpcException) {
               throw (RpcException) cause;
            }
            else if(code == RpcException.Codes.Server.APPLICATION_EXCEPTION) {
               throw new RpcException(code, "The remote procedure threw an exception during execution", cause);
            }
            else if(code == RpcException.Codes.Server.PREPARED_CLIENT_THROWABLE) {
               throw new RpcException(code, "The server code prepared a throwable to be thrown on the client", cause);
            }
            else {
               throw new RpcException(code, "Unexpected Exception transmission from RPC server", cause);
            }
         }
         // Reached when the fault could not be mapped to a Throwable; the raw fault text becomes
         // the message.
         throw new de.bravaria.com.rpc.RpcException(code, message);
      }
   }
   
}
