package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.types.GroupSetting;

import java.util.List;

/**
 * Class for the event service group.
 * The group service allows to observe changes made to the groups.
 */
@UciService("ucp.v30.events.group")
@RpcInterface(value = "ucp.v30.events.group")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciGroupEvents {

    /**
     * Notify an observer on a series of group settings changes.
     * 
     * @param groupSettings
     *            the list of {@link GroupSetting}s for the user.
     */
    @RpcAsynchronous
    void groupSettingsChanged(List<GroupSetting> groupSettings);

}
