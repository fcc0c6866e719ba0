// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v22;

import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v22.messages.requests.UciFunctionKeyRequests;
import de.bravaria.integration.uci.java.v22.types.CallInfo;
import de.bravaria.integration.uci.java.v22.types.ContactInfo;
import de.bravaria.integration.uci.java.v22.types.FunctionKey;
import de.bravaria.integration.uci.java.v22.types.Image;
import de.bravaria.integration.uci.java.v22.types.RedirectSetting;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.UserSettings;
import de.bravaria.pbx.model.Values;
import de.bravaria.pbx.v30.Uci30FunctionKeyRequests;

import java.util.List;

/**
 * The function key requests of UCI 2.2: those of UCI 3.0 ({@link Uci30FunctionKeyRequests}) on the same keys and
 * settings, their values and errors converted to UCI 2.2.
 */
public class Uci22FunctionKeyRequests implements UciFunctionKeyRequests {

    private final Uci30FunctionKeyRequests v30;

    public Uci22FunctionKeyRequests(Pbx pbx) {
        this.v30 = new Uci30FunctionKeyRequests(pbx);
    }

    @Override
    public List<FunctionKey> getFunctionKeys() {
        return UserSettings.copies(v30.getFunctionKeys(), FunctionKey.class);
    }

    @Override
    public void pressKey(String functionKeyId, Object... arguments) throws UciException {
        try {
            v30.pressKey(functionKeyId, arguments);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public List<RedirectSetting> getRedirectSettingsForKey(String functionKeyId) throws UciException {
        try {
            return UserSettings.copies(v30.getRedirectSettingsForKey(functionKeyId), RedirectSetting.class);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public ContactInfo getContactInfoForKey(String functionKeyId) throws UciException {
        try {
            return Values.copy(v30.getContactInfoForKey(functionKeyId), ContactInfo.class);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public List<CallInfo> getCallInfoForKey(String functionKeyId) throws UciException {
        try {
            return UserSettings.copies(v30.getCallInfoForKey(functionKeyId), CallInfo.class);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public Image getImageForKey(String functionKeyId) throws UciException {
        try {
            return Values.copy(v30.getImageForKey(functionKeyId), Image.class);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }
}
