// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v30;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciUserStateRequests;
import de.bravaria.integration.uci.java.v30.types.Image;
import de.bravaria.integration.uci.java.v30.types.UserState;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.User;
import de.bravaria.pbx.model.UserSettings;
import de.bravaria.pbx.model.Values;
import de.bravaria.pbx.session.Session;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;

import org.apache.commons.lang.StringUtils;

/**
 * The user state requests of UCI 3.0: the user's state, name and avatar. Each change goes out as the user's new
 * state (see {@link UserSettings#userStateChanged(User)}).
 */
public class Uci30UserStateRequests implements UciUserStateRequests {

    private final Pbx pbx;
    private final UserSettings settings;

    public Uci30UserStateRequests(Pbx pbx) {
        this.pbx = pbx;
        this.settings = pbx.getModel(UserSettings.class);
    }

    private static User user() {
        return Session.current().getUser();
    }

    @Override
    public UserState getUserState() {
        User user = user();
        synchronized (user) {
            return Values.copy(user.getUserState(), UserState.class);
        }
    }

    @Override
    public void setDoNotDisturbSetting(boolean doNotDisturb) {
        settings.setDoNotDisturb(user(), doNotDisturb);
    }

    @Override
    public void setChatPresenceMessage(String message) {
        User user = user();
        synchronized (user) {
            user.getUserState().setChatPresenceMessage(StringUtils.defaultString(message));
        }
        settings.userStateChanged(user);
    }

    @Override
    public Image getAvatarImage() throws UciException {
        Image image = pbx.getImage(user().getAvatarHash());
        if (image == null) {
            throw new UciIllegalArgumentException("You have no avatar image.");
        }
        return image;
    }

    @Override
    public void setAvatarImage(Image image) throws UciException {
        if (image == null || image.getData() == null || image.getData().length == 0) {
            throw new UciIllegalArgumentException("No image data given.");
        }
        if (image.getMimeType() == null || !image.getMimeType().startsWith("image/")) {
            throw new UciIllegalArgumentException("Not an image type: " + image.getMimeType());
        }
        User user = user();
        String hash = pbx.addImage(image.getData(), image.getMimeType()).getHash();
        synchronized (user) {
            user.setAvatarHash(hash);
            user.getUserState().setAvatarHash(hash);
        }
        settings.userStateChanged(user);
    }

    @Override
    public void setAvatarImageFile(File file) throws UciException {
        if (file == null || !file.isFile()) {
            throw new UciIllegalArgumentException("No image file given.");
        }
        Image image = new Image();
        try {
            image.setData(Files.readAllBytes(file.toPath()));
            // the uploaded file may have lost its name: then its first bytes tell the type
            image.setMimeType(StringUtils.defaultIfEmpty(URLConnection.guessContentTypeFromName(file.getName()),
                    URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(image.getData()))));
        } catch (IOException e) {
            throw new UciIllegalArgumentException("Could not read the image file.", e);
        }
        setAvatarImage(image);
    }

    @Override
    public String getUserName() {
        return user().getName();
    }
}
