/*
 * Declares the redirect event service 'ucp.v22.events.redirect'; its one RpcAsynchronous callback
 * passes a List of RedirectSetting values, and version 22 in the annotations matches
 * UciServices.UCI_VERSION.
 */
package de.bravaria.integration.uci.java.v22.messages.events;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.types.RedirectSetting;

import java.util.List;

@UciService("ucp.v22.events.redirect")
@RpcInterface("ucp.v22.events.redirect")
@RpcValueTranslation(version = 22)
public interface UciRedirectEvents {

  @RpcAsynchronous
  void redirectSettingsChanged(List<RedirectSetting> redirectSettings);
}
