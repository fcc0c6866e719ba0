/*
 * Declares the user state event service 'ucp.v22.events.userState', repeated in both name
 * annotations; its single RpcAsynchronous callback passes one UserState value each time it is
 * called.
 */
package de.bravaria.integration.uci.java.v22.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.types.UserState;

@RpcInterface("ucp.v22.events.userState")
@UciService("ucp.v22.events.userState")
@RpcValueTranslation(version = 22)
public interface UciUserStateEvents {

  @RpcAsynchronous
  void userStateChanged(UserState userState);
}
