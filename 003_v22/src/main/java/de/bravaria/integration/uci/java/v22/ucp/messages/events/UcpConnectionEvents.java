/*
 * Event interface registered under one name as both a UCI service and an RPC interface, with value
 * translation version 22. Its single reset event is marked asynchronous and returns nothing.
 */
package de.bravaria.integration.uci.java.v22.ucp.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;

@UciService("ucp.v22.events.connection")
@RpcInterface("ucp.v22.events.connection")
@RpcValueTranslation(version = 22)
public interface UcpConnectionEvents {

  @RpcAsynchronous
  void reset();
}
