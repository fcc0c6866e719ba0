/*
 * Makes a void remote method answer true instead of null, which XmlRpcObjectSerializer refuses to
 * encode.
 */
package de.bravaria.com.rpc.xmlrpc;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.interceptor.RequestInterceptorChainLink;
import de.bravaria.com.rpc.server.IncomingRequest;
import de.bravaria.com.rpc.server.interceptor.IncomingRequestInterceptor;

import java.lang.reflect.Method;

/**
 * Setzt beim erfolgreichen Aufrufevon einer Methode mit void rückgabetyp als wert true
 */
public class XmlRpcVoidMethodInterceptor implements IncomingRequestInterceptor<RpcTransportToken> {
   
   @Override
   public void interceptRequest(IncomingRequest<RpcTransportToken> request, RequestInterceptorChainLink interceptorChain) throws RpcException {
      // The rest of the chain runs first, so the value is set only after the method returned
      // normally; if it throws, nothing is set.
      interceptorChain.processRequest();
      
      Method method = request.getRpcMethod();
      
      if (method != null && void.class.equals(method.getReturnType())) {
         request.setReturnValue(true);
      }
   }
   
}
