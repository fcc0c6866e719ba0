/*
 * Declares the redirect request service 'ucp.v22.requests.redirect' for querying redirect settings
 * and writing one setting or several. Every method declares UciException.
 */
package de.bravaria.integration.uci.java.v22.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.types.RedirectSetting;
import de.bravaria.integration.uci.java.v22.values.OrderDirection;
import de.bravaria.integration.uci.java.v22.values.RedirectSettingProperties;
import de.bravaria.integration.uci.java.v22.values.RedirectSettingType;

import java.util.List;

@RpcInterface("ucp.v22.requests.redirect")
@UciService("ucp.v22.requests.redirect")
@RpcValueTranslation(version = 22)
public interface UciRedirectRequests {

  /**
   * Takes four filter and order parameters in this fixed order and returns a List; the Java
   * signature allows null for any of them.
   */
  List<RedirectSetting> getRedirectSettings(RedirectSettingType type, String ownerId, RedirectSettingProperties properties, OrderDirection orderDirection)
      throws UciException;

  void setRedirectSetting(RedirectSetting redirectSetting)
      throws UciException;

  /**
   * Batch form of setRedirectSetting taking a List.
   */
  void setRedirectSettings(List<RedirectSetting> redirectSettings)
      throws UciException;
}
