/*
 * Declares the call event service named 'ucp.v22.events.call' in both annotations; its one
 * callback, marked RpcAsynchronous, receives a Call, and UciServices.getServiceName returns that
 * name.
 */
package de.bravaria.integration.uci.java.v22.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.types.Call;

@UciService("ucp.v22.events.call")
@RpcInterface("ucp.v22.events.call")
@RpcValueTranslation(version = 22)
public interface UciCallEvents {

  @RpcAsynchronous
  void receiveCallState(Call call);
}
