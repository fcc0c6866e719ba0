/*
 * Declares the version-30 remote request contract for group settings. It reads all of them and
 * writes either one GroupSetting or a whole list. The service string is repeated in both
 * annotations and must stay identical.
 */
package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.GroupSetting;

import java.util.List;

@UciService("ucp.v30.requests.group")
@RpcInterface("ucp.v30.requests.group")
@RpcValueTranslation(version = 30)
public interface UciGroupRequests {

    List<GroupSetting> getGroupSettings() throws UciException;

    void setGroupSetting(GroupSetting groupSetting) throws UciException;

    void setGroupSettings(List<GroupSetting> groupSettings) throws UciException;

}
