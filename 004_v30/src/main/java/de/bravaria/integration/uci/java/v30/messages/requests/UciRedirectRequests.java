package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.RedirectSetting;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingProperties;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingType;

import java.util.List;

@RpcInterface("ucp.v30.requests.redirect")
@UciService("ucp.v30.requests.redirect")
@RpcValueTranslation(version = 30)
public interface UciRedirectRequests {

    /**
     * Loads redirect settings filtered by {@link RedirectSettingType} or specific {@link
     * RedirectSettingProperties}
     *
     * @param type                     Type of redirect setting
     * @param phoneId                  Related to phone with id
     * @param redirectSettingProperties Filter for redirectSettingProperties
     * @param orderDirection           Sort order of items
     * @return List of {@link RedirectSetting}
     */
    List<RedirectSetting> getRedirectSettings(RedirectSettingType type, String phoneId,
            RedirectSettingProperties redirectSettingProperties, OrderDirection orderDirection) throws UciException;

    /**
     * Updates one {@link RedirectSetting}
     *
     * @param redirectSetting Redirect setting
     */
    void setRedirectSetting(RedirectSetting redirectSetting) throws UciException;

    /**
     * Updates a list of {@link RedirectSetting}
     *
     * @param redirectSettings Redirect settings
     */
    void setRedirectSettings(List<RedirectSetting> redirectSettings) throws UciException;

}
