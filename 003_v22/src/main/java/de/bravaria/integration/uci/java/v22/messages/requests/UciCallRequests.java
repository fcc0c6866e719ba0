/*
 * Declares the call request service 'ucp.v22.requests.call', which can list call ids, read a
 * call's state, place calls and hang them up. Every method can throw UciException or one of its
 * subclasses.
 */
package de.bravaria.integration.uci.java.v22.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.types.Call;

import java.util.List;

@UciService("ucp.v22.requests.call")
@RpcInterface("ucp.v22.requests.call")
@RpcValueTranslation(version = 22)
public interface UciCallRequests {

  List<String> getCallIds()
      throws UciException;

  Call getCallState(String callId)
      throws UciException;

  /**
   * Returns a String and takes three String ids; the deprecated placeCallWithNumber below has the
   * same shape but takes numbers instead of phone ids.
   */
  String placeCallWithPhone(String callerPhoneId, String calleePhoneId, String sourceId)
      throws UciException;

  @Deprecated
  String placeCallWithNumber(String callerNumber, String calleeNumber, String sourceId)
      throws UciException;

  void hangupCall(String callId)
      throws UciException;
}
