/*
 * Declares the function key request service 'ucp.v22.requests.functionKey'. It reads the key list,
 * presses a key, and fetches redirect settings, contact info, call info or an image, each looked
 * up by a function key id string.
 */
package de.bravaria.integration.uci.java.v22.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.types.CallInfo;
import de.bravaria.integration.uci.java.v22.types.ContactInfo;
import de.bravaria.integration.uci.java.v22.types.FunctionKey;
import de.bravaria.integration.uci.java.v22.types.Image;
import de.bravaria.integration.uci.java.v22.types.RedirectSetting;

import java.util.List;

@UciService("ucp.v22.requests.functionKey")
@RpcInterface("ucp.v22.requests.functionKey")
@RpcValueTranslation(version = 22)
public interface UciFunctionKeyRequests {

  List<FunctionKey> getFunctionKeys()
      throws UciException;

  /**
   * Varargs of Object, so callers may pass any number of extra arguments; passing none gives an
   * empty array, not null.
   */
  void pressKey(String functionKeyId, Object... arguments)
      throws UciException;

  /**
   * Returns a List, unlike the following lookups, which return one ContactInfo or Image, or a List
   * of CallInfo.
   */
  List<RedirectSetting> getRedirectSettingsForKey(String functionKeyId)
      throws UciException;

  ContactInfo getContactInfoForKey(String functionKeyId)
      throws UciException;

  List<CallInfo> getCallInfoForKey(String functionKeyId)
      throws UciException;

  Image getImageForKey(String functionKeyId)
      throws UciException;
}
