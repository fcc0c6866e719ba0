/*
 * Declares the phone request service 'ucp.v22.requests.phone' as getter and setter pairs for the
 * primary phone id, the display number id and call waiting. It also lists phone ids and the
 * available display numbers.
 */
package de.bravaria.integration.uci.java.v22.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.types.PhoneNumber;

import java.util.List;

@UciService("ucp.v22.requests.phone")
@RpcInterface("ucp.v22.requests.phone")
@RpcValueTranslation(version = 22)
public interface UciPhoneRequests {

  List<String> getPhoneIds()
      throws UciException;

  String getPrimaryPhoneId()
      throws UciException;

  void setPrimaryPhoneId(String phoneId)
      throws UciException;

  String getDisplayNumberId()
      throws UciException;

  void setDisplayNumberId(String displayNumberId)
      throws UciException;

  /**
   * Returns PhoneNumber objects, while the display number getter and setter above work with a
   * String id.
   */
  List<PhoneNumber> getAvailableDisplayNumbers()
      throws UciException;

  /**
   * Returns a primitive boolean, so the answer cannot be null.
   */
  boolean getCallWaitingIndication()
      throws UciException;

  void setCallWaitingIndication(boolean enabled)
      throws UciException;
}
