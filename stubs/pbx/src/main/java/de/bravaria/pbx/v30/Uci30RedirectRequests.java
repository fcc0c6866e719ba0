// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v30;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v30.messages.requests.UciRedirectRequests;
import de.bravaria.integration.uci.java.v30.types.RedirectSetting;
import de.bravaria.integration.uci.java.v30.values.OrderDirection;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingProperties;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingType;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.User;
import de.bravaria.pbx.model.UserSettings;
import de.bravaria.pbx.model.Values;
import de.bravaria.pbx.session.Session;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The redirect requests of UCI 3.0 on the user's redirect settings (see {@link UserSettings}). The settings are
 * those of the user's numbers, so they are the same for each of the user's phones.
 */
public class Uci30RedirectRequests implements UciRedirectRequests {

    private final UserSettings settings;

    public Uci30RedirectRequests(Pbx pbx) {
        this.settings = pbx.getModel(UserSettings.class);
    }

    @Override
    public List<RedirectSetting> getRedirectSettings(RedirectSettingType type, String phoneId,
            RedirectSettingProperties redirectSettingProperties, OrderDirection orderDirection)
            throws UciException {
        User user = Session.current().getUser();
        Uci30CallRequests.phone(user, phoneId);
        List<RedirectSetting> result = settings.getRedirectSettings(user);
        for (Iterator<RedirectSetting> i = result.iterator(); i.hasNext();) {
            if (i.next().getType() != type && type != null) {
                i.remove();
            }
        }
        if (redirectSettingProperties != null) {
            Values.sort(result, redirectSettingProperties.name(), orderDirection == OrderDirection.DESCENDING);
        }
        return result;
    }

    @Override
    public void setRedirectSetting(RedirectSetting redirectSetting) throws UciException {
        setRedirectSettings(Collections.singletonList(redirectSetting));
    }

    @Override
    public void setRedirectSettings(List<RedirectSetting> redirectSettings) throws UciException {
        if (redirectSettings == null || redirectSettings.contains(null)) {
            throw new UciIllegalArgumentException("No redirect setting given.");
        }
        settings.setRedirectSettings(Session.current().getUser(), redirectSettings);
    }
}
