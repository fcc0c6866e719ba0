// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v30;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v30.messages.events.UciFunctionKeyEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests;
import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.types.CallInfo;
import de.bravaria.integration.uci.java.v30.types.ContactInfo;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.integration.uci.java.v30.types.FunctionKeySearchResult;
import de.bravaria.integration.uci.java.v30.types.GroupSetting;
import de.bravaria.integration.uci.java.v30.types.Image;
import de.bravaria.integration.uci.java.v30.types.RedirectSetting;
import de.bravaria.integration.uci.java.v30.values.CallInfoState;
import de.bravaria.integration.uci.java.v30.values.CallState;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyState;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingType;
import de.bravaria.pbx.model.CallSwitch;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.User;
import de.bravaria.pbx.model.UserSettings;
import de.bravaria.pbx.model.Values;
import de.bravaria.pbx.session.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * The function key requests of UCI 3.0. A pressed key does what its type says: busy lamp field and quick dial
 * keys place a call to their number, redirect keys toggle the redirect of their type (to their number, if they
 * have one), do-not-disturb and group login keys toggle those settings, other keys toggle their own state. The
 * new state of the key comes back as an event. A search looks through the user's keys by name, numbers, chat id
 * and contact; it runs until it is terminated.
 */
public class Uci30FunctionKeyRequests implements UciFunctionKeyRequests {

    private final Pbx pbx;
    private final UserSettings settings;

    /** The running searches: search id -> user. */
    private final Map<String, User> searches = new ConcurrentHashMap<String, User>();

    public Uci30FunctionKeyRequests(Pbx pbx) {
        this.pbx = pbx;
        this.settings = pbx.getModel(UserSettings.class);
    }

    private static User user() {
        return Session.current().getUser();
    }

    /** @return the user's live key with the id */
    private static FunctionKey key(User user, String keyId) throws UciIllegalArgumentException {
        synchronized (user) {
            for (FunctionKey key : user.getFunctionKeys()) {
                if (key.getId().equals(keyId)) {
                    return key;
                }
            }
        }
        throw new UciIllegalArgumentException("There is no function key with id " + keyId);
    }

    @Override
    public List<FunctionKey> getFunctionKeys() {
        User user = user();
        List<FunctionKey> keys;
        synchronized (user) {
            keys = new ArrayList<FunctionKey>(user.getFunctionKeys());
        }
        List<FunctionKey> result = new ArrayList<FunctionKey>();
        for (FunctionKey key : keys) {
            result.add(settings.getKey(user, key));
        }
        return result;
    }

    @Override
    public FunctionKeySearchResult getAllFunctionKeys() {
        return search("", null, null, null);
    }

    @Override
    public FunctionKeySearchResult searchFunctionKeys(String searchTerm, String requestId) throws UciException {
        if (StringUtils.isBlank(searchTerm)) {
            throw new UciIllegalArgumentException("No search term given.");
        }
        return search(searchTerm, requestId, null, null);
    }

    @Override
    public FunctionKeySearchResult searchFunctionKeysByJabberId(String jabberId, String requestId)
            throws UciException {
        if (StringUtils.isBlank(jabberId)) {
            throw new UciIllegalArgumentException("No jabber id given.");
        }
        return search(jabberId, requestId, jabberId, null);
    }

    @Override
    public FunctionKeySearchResult searchFunctionKeysByEmail(String email, String requestId) throws UciException {
        if (StringUtils.isBlank(email)) {
            throw new UciIllegalArgumentException("No email address given.");
        }
        return search(email, requestId, null, email);
    }

    /** Finds the user's keys that match the term, or that have the jabber id or email address if one is given. */
    private FunctionKeySearchResult search(String term, String requestId, String jabberId, String email) {
        User user = user();
        Map<String, FunctionKey> found = new LinkedHashMap<String, FunctionKey>();
        for (FunctionKey key : getFunctionKeys()) {
            ContactInfo contact;
            synchronized (user) {
                contact = user.getContacts().get(key.getId());
            }
            boolean matches;
            if (jabberId != null) {
                matches = jabberId.equalsIgnoreCase(key.getChatId())
                        || contact != null && jabberId.equalsIgnoreCase(contact.getJabberId());
            } else if (email != null) {
                matches = contact != null && email.equalsIgnoreCase(contact.getEmail());
            } else {
                matches = contains(term, key.getName(), key.getPhoneNumber(), key.getPhoneNumber2(),
                        key.getMobilePhoneNumber(), key.getHomePhoneNumber(), key.getInternalPhoneNumber(),
                        key.getChatId())
                        || contact != null && contains(term, contact.getFirstName(), contact.getFamilyName(),
                                contact.getCompany(), contact.getEmail());
            }
            if (matches) {
                found.put(key.getId(), key);
            }
        }
        FunctionKeySearchResult result = new FunctionKeySearchResult();
        result.setSearchId(StringUtils.isEmpty(requestId) ? pbx.nextId("search") : requestId);
        result.setSearchTerm(term);
        result.setResultList(found);
        searches.put(result.getSearchId(), user);
        return result;
    }

    private static boolean contains(String term, String... values) {
        for (String value : values) {
            if (StringUtils.containsIgnoreCase(value, term)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void terminateSearchRequest(String requestId) throws UciException {
        User user = user();
        if (requestId == null || !searches.remove(requestId, user)) {
            throw new UciIllegalArgumentException("There is no search with id " + requestId);
        }
        pbx.events(user, UciFunctionKeyEvents.class).functionKeySearchTerminates(requestId);
    }

    @Override
    public void pressKey(String keyId, Object... parameters) throws UciException {
        User user = user();
        FunctionKey key = key(user, keyId);
        RedirectSettingType redirectType = UserSettings.redirectType(key.getType());
        if (redirectType != null) {
            settings.toggleRedirect(user, redirectType, key.getPhoneNumber());
            return;
        }
        switch (key.getType()) {
        case BUSY_LAMP_FIELD:
        case QUICK_DIAL:
        case SIGNAL_NUMBER:
            String phoneId = parameters != null && parameters.length > 0 && parameters[0] != null
                    ? parameters[0].toString() : "";
            Uci30CallRequests.phone(user, phoneId);
            if (StringUtils.isEmpty(key.getPhoneNumber())) {
                throw new UciIllegalArgumentException("Function key " + keyId + " has no number to call.");
            }
            pbx.getCalls().place(user, user.getCallerNumber(), key.getPhoneNumber(), null);
            settings.fireKey(user, key);
            break;
        case DO_NOT_DISTURB:
            boolean doNotDisturb;
            synchronized (user) {
                doNotDisturb = user.getUserState().isDoNotDisturbSetting();
            }
            settings.setDoNotDisturb(user, !doNotDisturb);
            break;
        case GROUP_LOGIN:
            GroupSetting group;
            synchronized (user) {
                group = UserSettings.group(user, key.getPhoneNumber());
                group = group == null ? null : Values.copy(group, GroupSetting.class);
            }
            if (group == null) {
                throw new UciIllegalArgumentException("Function key " + keyId + " names no group of yours.");
            }
            group.setLoggedOn(!group.isLoggedOn());
            settings.setGroupSettings(user, Collections.singletonList(group));
            break;
        case SEPARATOR:
            throw new UciIllegalArgumentException("A separator can't be pressed.");
        default:
            synchronized (user) {
                key.setState(key.getState() == FunctionKeyState.ACTIVE ? FunctionKeyState.INACTIVE
                        : FunctionKeyState.ACTIVE);
            }
            settings.fireKey(user, key);
        }
    }

    /** @return the user whose number the busy lamp field or quick dial key calls, or null */
    private User watched(String keyId) throws UciIllegalArgumentException {
        return pbx.getUserOfNumber(key(user(), keyId).getPhoneNumber());
    }

    @Override
    public List<RedirectSetting> getRedirectSettingsForKey(String keyId) throws UciException {
        User watched = watched(keyId);
        List<RedirectSetting> active = new ArrayList<RedirectSetting>();
        if (watched != null) {
            for (RedirectSetting setting : settings.getRedirectSettings(watched)) {
                if (setting.isEnabled()) {
                    active.add(setting);
                }
            }
        }
        return active;
    }

    @Override
    public ContactInfo getContactInfoForKey(String keyId) throws UciException {
        User user = user();
        FunctionKey key = key(user, keyId);
        synchronized (user) {
            ContactInfo contact = user.getContacts().get(keyId);
            if (contact != null) {
                return Values.copy(contact, ContactInfo.class);
            }
        }
        ContactInfo contact = new ContactInfo();
        contact.setFamilyName(key.getName());
        contact.setPhone(key.getPhoneNumber());
        contact.setMobilePhone(key.getMobilePhoneNumber());
        contact.setInternalPhone(key.getInternalPhoneNumber());
        contact.setJabberId(key.getChatId());
        return contact;
    }

    @Override
    public List<CallInfo> getCallInfoForKey(String keyId) throws UciException {
        User watched = watched(keyId);
        List<CallInfo> infos = new ArrayList<CallInfo>();
        if (watched == null) {
            return infos;
        }
        CallSwitch calls = pbx.getCalls();
        synchronized (calls) {
            for (Call call : calls.getCalls(watched)) {
                CallInfo info = new CallInfo();
                info.setState(call.getState() == CallState.PARKED ? CallInfoState.ON_HOLD
                        : call.getConnectedTimestamp() == null ? CallInfoState.RINGING : CallInfoState.ACTIVE);
                info.setDuration(call.getConnectedTimestamp() == null ? 0
                        : (int) ((new Date().getTime() - call.getConnectedTimestamp().getTime()) / 1000));
                info.setNumber(CallSwitch.otherParty(call));
                info.setDescription(call.isCaller() ? call.getCalledName() : call.getCallerName());
                infos.add(info);
            }
        }
        return infos;
    }

    @Override
    public Image getImageForKey(String keyId) throws UciException {
        User user = user();
        FunctionKey key = settings.getKey(user, key(user, keyId));
        Image image = pbx.getImage(key.getImageHash());
        if (image == null) {
            throw new UciIllegalArgumentException("Function key " + keyId + " has no image.");
        }
        return image;
    }
}
