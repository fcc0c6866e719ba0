package de.bravaria.integration.uci.java.v30.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.UciServices;
import de.bravaria.integration.uci.java.v30.types.RedirectSetting;

import java.util.List;

/**
 * Class for the event service redirect.
 * The redirect service allows to observe changes made to the call redirection rules.
 */
@UciService("ucp.v30.events.redirect")
@RpcInterface(value = "ucp.v30.events.redirect")
@RpcValueTranslation(version = UciServices.UCI_VERSION)
public interface UciRedirectEvents {

    /**
     * Notify an observer on changes made to call redirect settings.
     * 
     * @param redirectSettings
     *            The list of {@link RedirectSetting}s
     */
    @RpcAsynchronous
    void redirectSettingsChanged(List<RedirectSetting> redirectSettings);

}
