// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v30;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v30.messages.events.UciPhoneEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciPhoneRequests;
import de.bravaria.integration.uci.java.v30.types.GroupSetting;
import de.bravaria.integration.uci.java.v30.types.PhoneNumber;
import de.bravaria.integration.uci.java.v30.types.SoftPhoneConfig;
import de.bravaria.integration.uci.java.v30.types.SoftPhoneRegistrationInfo;
import de.bravaria.integration.uci.java.v30.types.SoftPhoneSetting;
import de.bravaria.pbx.model.Md5;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.User;
import de.bravaria.pbx.model.UserSettings;
import de.bravaria.pbx.model.Values;
import de.bravaria.pbx.session.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The phone requests of UCI 3.0: the user's phones, the primary one, the number shown to called parties (one of
 * the user's numbers or of its groups' numbers), call waiting, and the SIP soft phones. A registered soft phone
 * becomes one of the user's phones, with the SIP account as its id.
 */
public class Uci30PhoneRequests implements UciPhoneRequests {

    private static final String REALM = "bravaria";
    private static final int SIP_PORT = 5060;

    private final Pbx pbx;

    public Uci30PhoneRequests(Pbx pbx) {
        this.pbx = pbx;
    }

    private static User user() {
        return Session.current().getUser();
    }

    @Override
    public List<String> getPhoneIds() {
        User user = user();
        synchronized (user) {
            return new ArrayList<String>(user.getPhones());
        }
    }

    @Override
    public String getPrimaryPhoneId() {
        return StringUtils.defaultString(user().getPrimaryPhoneId());
    }

    @Override
    public void setPrimaryPhoneId(String phoneId) throws UciException {
        User user = user();
        synchronized (user) {
            if (!user.getPhones().contains(phoneId)) {
                throw new UciIllegalArgumentException("There is no phone with id " + phoneId);
            }
            user.setPrimaryPhoneId(phoneId);
        }
        pbx.events(user, UciPhoneEvents.class).primaryPhoneChangedEvent(phoneId);
    }

    @Override
    public String getDisplayNumberId() {
        return StringUtils.defaultString(user().getDisplayNumberId());
    }

    /** Sets the number shown to called parties; an empty id shows the main number. */
    @Override
    public void setDisplayNumberId(String displayNumberId) throws UciException {
        User user = user();
        if (!StringUtils.isEmpty(displayNumberId)) {
            boolean available = false;
            for (PhoneNumber number : getAvailableDisplayNumbers()) {
                available |= number.getId().equals(displayNumberId);
            }
            if (!available) {
                throw new UciIllegalArgumentException("Number " + displayNumberId + " can't be shown.");
            }
        }
        synchronized (user) {
            user.setDisplayNumberId(StringUtils.trimToNull(displayNumberId));
        }
    }

    @Override
    public List<PhoneNumber> getAvailableDisplayNumbers() {
        User user = user();
        synchronized (user) {
            List<PhoneNumber> numbers = UserSettings.copies(user.getNumbers(), PhoneNumber.class);
            for (GroupSetting group : user.getGroups()) {
                for (PhoneNumber number : group.getPhoneNumbers() == null ? new ArrayList<PhoneNumber>()
                        : group.getPhoneNumbers()) {
                    PhoneNumber groupNumber = Values.copy(number, PhoneNumber.class);
                    groupNumber.setGroupId(group.getId());
                    numbers.add(groupNumber);
                }
            }
            return numbers;
        }
    }

    @Override
    public boolean getCallWaitingIndication() {
        return user().isCallWaitingIndication();
    }

    @Override
    public void setCallWaitingIndication(boolean enabled) {
        User user = user();
        synchronized (user) {
            user.setCallWaitingIndication(enabled);
        }
    }

    /** @return the SIP account of the user's soft phone of the given kind */
    private static String sipUserId(User user, SoftPhoneSetting softPhoneSetting) throws UciIllegalArgumentException {
        if (softPhoneSetting == null || StringUtils.isBlank(softPhoneSetting.getSoftPhoneId())) {
            throw new UciIllegalArgumentException("No soft phone id given.");
        }
        return "sip-" + user.getLoginId() + "-" + Md5.hex(softPhoneSetting.getSoftPhoneId()).substring(0, 6);
    }

    @Override
    public boolean isSipPhoneInUse(SoftPhoneSetting softPhoneSetting) throws UciException {
        User user = user();
        String sipUserId = sipUserId(user, softPhoneSetting);
        synchronized (user) {
            return user.getPhones().contains(sipUserId);
        }
    }

    @Override
    public SoftPhoneConfig registerSipPhone(SoftPhoneSetting softPhoneSetting) throws UciException {
        User user = user();
        String sipUserId = sipUserId(user, softPhoneSetting);
        List<String> phones = null;
        synchronized (user) {
            if (!user.getPhones().contains(sipUserId)) {
                user.getPhones().add(sipUserId);
                phones = new ArrayList<String>(user.getPhones());
            }
        }
        SoftPhoneRegistrationInfo info = new SoftPhoneRegistrationInfo();
        info.setSipUserId(sipUserId);
        pbx.events(user, UciPhoneEvents.class).newSoftPhoneRegisteredEvent(info);
        if (phones != null) {
            pbx.events(user, UciPhoneEvents.class).phonesChangedEvent(phones);
        }
        SoftPhoneConfig config = new SoftPhoneConfig();
        config.setSipUserId(sipUserId);
        config.setSipPassword(Md5.hex(sipUserId + '*' + user.getPassword()).substring(0, 12));
        config.setSipIP(getAvailableServerAddresses().get(0));
        config.setSipPort(SIP_PORT);
        config.setRealm(REALM);
        return config;
    }

    @Override
    public List<String> getAvailableServerAddresses() {
        return Collections.singletonList(pbx.getSetting("http.host", "localhost"));
    }
}
