/*
 * Declares the group request service 'ucp.v22.requests.group' for reading the group settings list
 * and writing one setting or several.
 */
package de.bravaria.integration.uci.java.v22.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.types.GroupSetting;

import java.util.List;

@UciService("ucp.v22.requests.group")
@RpcInterface("ucp.v22.requests.group")
@RpcValueTranslation(version = 22)
public interface UciGroupRequests {

  List<GroupSetting> getGroupSettings()
      throws UciException;

  void setGroupSetting(GroupSetting groupSetting)
      throws UciException;

  /**
   * Batch form of setGroupSetting that takes a whole List in one call.
   */
  void setGroupSettings(List<GroupSetting> groupSettings)
      throws UciException;
}
