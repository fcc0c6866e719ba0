// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v30;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v30.messages.events.UciFmcPhoneEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciFmcPhoneRequests;
import de.bravaria.integration.uci.java.v30.types.FmcPhone;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.User;
import de.bravaria.pbx.model.UserSettings;
import de.bravaria.pbx.session.Session;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The FMC phone requests of UCI 3.0: the user's mobile phones (fixed-mobile convergence). A phone without id is
 * added, one with id changed; each change goes out as the new list.
 */
public class Uci30FmcPhoneRequests implements UciFmcPhoneRequests {

    private final Pbx pbx;

    public Uci30FmcPhoneRequests(Pbx pbx) {
        this.pbx = pbx;
    }

    @Override
    public void saveFmcPhone(FmcPhone fmcPhone) throws UciException {
        if (fmcPhone == null || StringUtils.isBlank(fmcPhone.getNumber())) {
            throw new UciIllegalArgumentException("An FMC phone needs a number.");
        }
        User user = Session.current().getUser();
        synchronized (user) {
            if (StringUtils.isEmpty(fmcPhone.getId())) {
                FmcPhone added = new FmcPhone();
                added.setId(pbx.nextId("fmc"));
                added.setNumber(fmcPhone.getNumber());
                user.getFmcPhones().add(added);
            } else {
                find(user, fmcPhone.getId()).setNumber(fmcPhone.getNumber());
            }
        }
        changed(user);
    }

    @Override
    public void deleteFmcPhone(FmcPhone fmcPhone) throws UciException {
        if (fmcPhone == null) {
            throw new UciIllegalArgumentException("No FMC phone given.");
        }
        User user = Session.current().getUser();
        synchronized (user) {
            user.getFmcPhones().remove(find(user, fmcPhone.getId()));
        }
        changed(user);
    }

    private static FmcPhone find(User user, String id) throws UciIllegalArgumentException {
        for (FmcPhone phone : user.getFmcPhones()) {
            if (phone.getId().equals(id)) {
                return phone;
            }
        }
        throw new UciIllegalArgumentException("There is no FMC phone with id " + id);
    }

    @Override
    public List<FmcPhone> getFmcPhones() {
        return phones(Session.current().getUser());
    }

    private static List<FmcPhone> phones(User user) {
        synchronized (user) {
            return UserSettings.copies(user.getFmcPhones(), FmcPhone.class);
        }
    }

    private void changed(User user) {
        pbx.events(user, UciFmcPhoneEvents.class).fmcPhonesChangedEvent(phones(user));
    }
}
