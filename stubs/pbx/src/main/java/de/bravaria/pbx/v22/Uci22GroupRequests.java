// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v22;

import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v22.messages.requests.UciGroupRequests;
import de.bravaria.integration.uci.java.v22.types.GroupSetting;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.UserSettings;
import de.bravaria.pbx.v30.Uci30GroupRequests;

import java.util.Collections;
import java.util.List;

/**
 * The group requests of UCI 2.2: those of UCI 3.0 ({@link Uci30GroupRequests}) on the same groups, their values and
 * errors converted to UCI 2.2.
 */
public class Uci22GroupRequests implements UciGroupRequests {

    private final Uci30GroupRequests v30;

    public Uci22GroupRequests(Pbx pbx) {
        this.v30 = new Uci30GroupRequests(pbx);
    }

    @Override
    public List<GroupSetting> getGroupSettings() {
        return UserSettings.copies(v30.getGroupSettings(), GroupSetting.class);
    }

    @Override
    public void setGroupSetting(GroupSetting groupSetting) throws UciException {
        setGroupSettings(Collections.singletonList(groupSetting));
    }

    @Override
    public void setGroupSettings(List<GroupSetting> groupSettings) throws UciException {
        try {
            v30.setGroupSettings(groupSettings == null ? null : UserSettings.copies(groupSettings,
                    de.bravaria.integration.uci.java.v30.types.GroupSetting.class));
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }
}
