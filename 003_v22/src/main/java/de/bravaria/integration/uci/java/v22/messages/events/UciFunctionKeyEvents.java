/*
 * Declares the function key event service 'ucp.v22.events.functionKey' with two RpcAsynchronous
 * callbacks.
 */
package de.bravaria.integration.uci.java.v22.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.types.FunctionKey;

import java.util.List;

@UciService("ucp.v22.events.functionKey")
@RpcInterface("ucp.v22.events.functionKey")
@RpcValueTranslation(version = 22)
public interface UciFunctionKeyEvents {

  /**
   * Carries the state of a single FunctionKey.
   */
  @RpcAsynchronous
  void receiveFunctionKeyState(FunctionKey functionKey);

  /**
   * Carries a whole List of FunctionKey values in one call instead of one key at a time.
   */
  @RpcAsynchronous
  void functionKeysChanged(List<FunctionKey> functionKeys);
}
