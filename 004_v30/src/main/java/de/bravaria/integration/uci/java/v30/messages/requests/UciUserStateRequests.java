/*
 * Declares the version-30 remote request contract for the user's own state. It covers reading
 * UserState and the user name, setting do-not-disturb and a chat presence message, and reading or
 * setting the avatar. The avatar can be set as an Image or as a File. automaticFileTransfer is
 * enabled here, and setAvatarImageFile is the only method with a File parameter.
 */
package de.bravaria.integration.uci.java.v30.messages.requests;

import de.bravaria.com.rpc.annotation.RpcInterface;
import de.bravaria.com.rpc.annotation.RpcValueTranslation;
import de.bravaria.integration.uci.java.v30.UciService;
import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.types.Image;
import de.bravaria.integration.uci.java.v30.types.UserState;

import java.io.File;

@RpcInterface("ucp.v30.requests.userState")
@UciService("ucp.v30.requests.userState")
@RpcValueTranslation(version = 30, automaticFileTransfer = true)
public interface UciUserStateRequests {

    UserState getUserState() throws UciException;

    void setDoNotDisturbSetting(boolean doNotDisturb) throws UciException;

    void setChatPresenceMessage(String message) throws UciException;

    Image getAvatarImage() throws UciException;

    void setAvatarImage(Image image) throws UciException;

    void setAvatarImageFile(File file) throws UciException;

    String getUserName() throws UciException;

}
