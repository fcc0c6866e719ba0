/*
 * Declares the user state request service 'ucp.v22.requests.userState' with automaticFileTransfer
 * = true, since one setter takes a java.io.File. It reads the state and sets do-not-disturb, the
 * chat message and the avatar.
 */
package de.bravaria.integration.uci.java.v22.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v22.UciService;
import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.types.Image;
import de.bravaria.integration.uci.java.v22.types.UserState;

import java.io.File;

@RpcInterface("ucp.v22.requests.userState")
@UciService("ucp.v22.requests.userState")
@RpcValueTranslation(version = 22, automaticFileTransfer = true)
public interface UciUserStateRequests {

  UserState getUserState()
      throws UciException;

  void setDoNotDisturbSetting(boolean enabled)
      throws UciException;

  void setChatPresenceMessage(String message)
      throws UciException;

  Image getAvatarImage()
      throws UciException;

  /**
   * Sets the avatar from an Image value; setAvatarImageFile below sets it from a java.io.File
   * instead.
   */
  void setAvatarImage(Image image)
      throws UciException;

  void setAvatarImageFile(File imageFile)
      throws UciException;
}
