// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v30;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciGroupRequests;
import de.bravaria.integration.uci.java.v30.types.GroupSetting;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.UserSettings;
import de.bravaria.pbx.session.Session;

import java.util.Collections;
import java.util.List;

/**
 * The group requests of UCI 3.0: the groups of the user, in which it logs on and off (see {@link UserSettings}).
 */
public class Uci30GroupRequests implements UciGroupRequests {

    private final UserSettings settings;

    public Uci30GroupRequests(Pbx pbx) {
        this.settings = pbx.getModel(UserSettings.class);
    }

    @Override
    public List<GroupSetting> getGroupSettings() {
        return settings.getGroupSettings(Session.current().getUser());
    }

    @Override
    public void setGroupSetting(GroupSetting groupSetting) throws UciException {
        setGroupSettings(Collections.singletonList(groupSetting));
    }

    @Override
    public void setGroupSettings(List<GroupSetting> groupSettings) throws UciException {
        if (groupSettings == null || groupSettings.contains(null)) {
            throw new UciIllegalArgumentException("No group setting given.");
        }
        settings.setGroupSettings(Session.current().getUser(), groupSettings);
    }
}
