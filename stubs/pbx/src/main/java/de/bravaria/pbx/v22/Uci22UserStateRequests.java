// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v22;

import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v22.messages.requests.UciUserStateRequests;
import de.bravaria.integration.uci.java.v22.types.Image;
import de.bravaria.integration.uci.java.v22.types.UserState;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.Values;
import de.bravaria.pbx.v30.Uci30UserStateRequests;

import java.io.File;

/**
 * The user state requests of UCI 2.2: those of UCI 3.0 ({@link Uci30UserStateRequests}) on the same state, their
 * values and errors converted to UCI 2.2.
 */
public class Uci22UserStateRequests implements UciUserStateRequests {

    private final Uci30UserStateRequests v30;

    public Uci22UserStateRequests(Pbx pbx) {
        this.v30 = new Uci30UserStateRequests(pbx);
    }

    @Override
    public UserState getUserState() {
        return Values.copy(v30.getUserState(), UserState.class);
    }

    @Override
    public void setDoNotDisturbSetting(boolean enabled) {
        v30.setDoNotDisturbSetting(enabled);
    }

    @Override
    public void setChatPresenceMessage(String message) {
        v30.setChatPresenceMessage(message);
    }

    @Override
    public Image getAvatarImage() throws UciException {
        try {
            return Values.copy(v30.getAvatarImage(), Image.class);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public void setAvatarImage(Image image) throws UciException {
        try {
            v30.setAvatarImage(Values.copy(image, de.bravaria.integration.uci.java.v30.types.Image.class));
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public void setAvatarImageFile(File imageFile) throws UciException {
        try {
            v30.setAvatarImageFile(imageFile);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }
}
