/*
 * Declares the fax request service 'ucp.v22.requests.fax' with File-typed parameters and
 * automaticFileTransfer = true. It offers a synchronous send and an asynchronous send.
 */
package de.bravaria.integration.uci.java.v22.messages.requests;

import de.bravaria.com.rpc.annotation.RpcAsynchronous;
import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.types.Fax;

import java.io.File;
import java.util.List;

@UciService("ucp.v22.requests.fax")
@RpcInterface("ucp.v22.requests.fax")
@RpcValueTranslation(version = 22, automaticFileTransfer = true)
public interface UciFaxRequests {

  List<String> getFaxIds()
      throws UciException;

  Fax getFaxState(String faxId)
      throws UciException;

  /**
   * Returns a String. sendFaxAsync below takes the same four parameters in the same order but
   * returns nothing.
   */
  String sendFax(String senderId, String recipient, File document, File coverPage)
      throws UciException;

  /**
   * The only member here marked RpcAsynchronous; it still declares UciException.
   */
  @RpcAsynchronous
  void sendFaxAsync(String senderId, String recipient, File document, File coverPage)
      throws UciException;
}
