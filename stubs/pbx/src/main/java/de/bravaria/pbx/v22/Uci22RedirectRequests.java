// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v22;

import de.bravaria.integration.uci.java.v22.exceptions.UciException;
import de.bravaria.integration.uci.java.v22.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v22.messages.requests.UciRedirectRequests;
import de.bravaria.integration.uci.java.v22.types.RedirectSetting;
import de.bravaria.integration.uci.java.v22.values.OrderDirection;
import de.bravaria.integration.uci.java.v22.values.RedirectSettingProperties;
import de.bravaria.integration.uci.java.v22.values.RedirectSettingType;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.UserSettings;
import de.bravaria.pbx.model.Values;
import de.bravaria.pbx.session.Session;
import de.bravaria.pbx.v30.Uci30RedirectRequests;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The redirect requests of UCI 2.2: those of UCI 3.0 ({@link Uci30RedirectRequests}) on the same settings, their
 * values and errors converted to UCI 2.2. The owner of a setting is its called number or its group; each phone of
 * the user owns all of the user's settings.
 */
public class Uci22RedirectRequests implements UciRedirectRequests {

    private final Uci30RedirectRequests v30;

    public Uci22RedirectRequests(Pbx pbx) {
        this.v30 = new Uci30RedirectRequests(pbx);
    }

    @Override
    public List<RedirectSetting> getRedirectSettings(RedirectSettingType type, String ownerId,
            RedirectSettingProperties properties, OrderDirection orderDirection) throws UciException {
        boolean all = StringUtils.isEmpty(ownerId) || Session.current().getUser().getPhones().contains(ownerId);
        List<RedirectSetting> settings;
        try {
            settings = UserSettings.copies(v30.getRedirectSettings(
                    Values.constant(type, de.bravaria.integration.uci.java.v30.values.RedirectSettingType.class),
                    null,
                    Values.constant(properties,
                            de.bravaria.integration.uci.java.v30.values.RedirectSettingProperties.class),
                    Values.constant(orderDirection,
                            de.bravaria.integration.uci.java.v30.values.OrderDirection.class)),
                    RedirectSetting.class);
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
        for (Iterator<RedirectSetting> i = settings.iterator(); i.hasNext();) {
            RedirectSetting setting = i.next();
            if (!all && !ownerId.equals(setting.getCalledNumber()) && !ownerId.equals(setting.getGroupId())) {
                i.remove();
            }
        }
        return settings;
    }

    @Override
    public void setRedirectSetting(RedirectSetting redirectSetting) throws UciException {
        setRedirectSettings(Collections.singletonList(redirectSetting));
    }

    @Override
    public void setRedirectSettings(List<RedirectSetting> redirectSettings) throws UciException {
        try {
            v30.setRedirectSettings(redirectSettings == null ? null : UserSettings.copies(redirectSettings,
                    de.bravaria.integration.uci.java.v30.types.RedirectSetting.class));
        } catch (de.bravaria.integration.uci.java.v30.exceptions.UciException e) {
            throw new UciIllegalArgumentException(e.getMessage());
        }
    }
}
