/*
 * Declares the group event service 'ucp.v22.events.group'; its one RpcAsynchronous callback passes
 * a List of GroupSetting values, and version 22 in the annotations matches
 * UciServices.UCI_VERSION.
 */
package de.bravaria.integration.uci.java.v22.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.types.GroupSetting;

import java.util.List;

@UciService("ucp.v22.events.group")
@RpcInterface("ucp.v22.events.group")
@RpcValueTranslation(version = 22)
public interface UciGroupEvents {

  @RpcAsynchronous
  void groupSettingsChanged(List<GroupSetting> groupSettings);
}
