// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.model;

import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v30.messages.events.UciFunctionKeyEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciGroupEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciQueueEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciRedirectEvents;
import de.bravaria.integration.uci.java.v30.messages.events.UciUserStateEvents;
import de.bravaria.integration.uci.java.v30.types.Call;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.integration.uci.java.v30.types.GroupSetting;
import de.bravaria.integration.uci.java.v30.types.Mailbox;
import de.bravaria.integration.uci.java.v30.types.PhoneNumber;
import de.bravaria.integration.uci.java.v30.types.QueueAgentState;
import de.bravaria.integration.uci.java.v30.types.RedirectSetting;
import de.bravaria.integration.uci.java.v30.types.UserState;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyState;
import de.bravaria.integration.uci.java.v30.values.FunctionKeyType;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingDestinationType;
import de.bravaria.integration.uci.java.v30.values.RedirectSettingType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

/**
 * The settings of a user that several request areas change (redirects, do not disturb, group logins), and what
 * follows from them: the user state, the states of the function keys that show them (the user's own and the busy
 * lamp fields of other users), the queue agent entries, each with its events of both API versions. Get it with
 * {@code pbx.getModel(UserSettings.class)}; call it without holding a user's lock.
 */
public class UserSettings {

    private final Pbx pbx;

    public UserSettings(Pbx pbx) {
        this.pbx = pbx;
    }

    /** @return copies of the user's redirect settings, their mailboxes with id and name */
    public List<RedirectSetting> getRedirectSettings(User user) {
        List<RedirectSetting> settings = new ArrayList<RedirectSetting>();
        synchronized (user) {
            for (RedirectSetting setting : user.getRedirectSettings()) {
                RedirectSetting copy = Values.copy(setting, RedirectSetting.class);
                List<Mailbox> mailboxes = new ArrayList<Mailbox>();
                for (Mailbox mailbox : setting.getMailboxes() == null ? new ArrayList<Mailbox>()
                        : setting.getMailboxes()) {
                    Mailbox own = mailbox(user, mailbox.getId());
                    mailboxes.add(Values.copy(own != null ? own : mailbox, Mailbox.class));
                }
                copy.setMailboxes(mailboxes);
                settings.add(copy);
            }
        }
        return settings;
    }

    /** @return the user's mailbox with the id, or null; call it while holding the user's lock */
    public static Mailbox mailbox(User user, String mailboxId) {
        for (Mailbox mailbox : user.getMailboxes()) {
            if (mailbox.getId().equals(mailboxId)) {
                return mailbox;
            }
        }
        return null;
    }

    /**
     * Changes the user's redirect settings of the same type, called number and group as the given ones: whether
     * they are enabled, their destination and timeout. All are checked before any is changed.
     */
    public void setRedirectSettings(User user, List<RedirectSetting> changes) throws UciIllegalArgumentException {
        boolean alwaysActive;
        synchronized (user) {
            List<RedirectSetting> targets = new ArrayList<RedirectSetting>();
            for (RedirectSetting change : changes) {
                RedirectSetting target = null;
                for (RedirectSetting setting : user.getRedirectSettings()) {
                    if (setting.getType() == change.getType()
                            && ObjectUtils.equals(setting.getCalledNumber(), change.getCalledNumber())
                            && StringUtils.equals(StringUtils.trimToNull(setting.getGroupId()),
                                    StringUtils.trimToNull(change.getGroupId()))) {
                        target = setting;
                    }
                }
                if (target == null) {
                    throw new UciIllegalArgumentException("There is no redirect setting " + change.getType()
                            + " for number " + change.getCalledNumber());
                }
                checkDestination(user, change);
                targets.add(target);
            }
            for (int i = 0; i < targets.size(); i++) {
                RedirectSetting target = targets.get(i);
                RedirectSetting change = changes.get(i);
                target.setEnabled(change.isEnabled());
                target.setDestinationType(change.getDestinationType());
                target.setDestination(change.getDestination());
                target.setTimeout(change.getTimeout());
                if (change.getDestinationType() == RedirectSettingDestinationType.VOICEMAIL) {
                    target.setLastDestinationMailbox(change.getDestination());
                } else {
                    target.setLastDestinationNumber(change.getDestination());
                }
            }
            alwaysActive = isRedirectEnabled(user, RedirectSettingType.ALWAYS);
        }
        redirectSettingsChanged(user);
        boolean alwaysChanged;
        synchronized (user) {
            alwaysChanged = user.getUserState().isRedirectAlwaysActive() != alwaysActive;
            user.getUserState().setRedirectAlwaysActive(alwaysActive);
        }
        if (alwaysChanged) {
            userStateChanged(user);
        } else {
            fireKeys(user);
        }
    }

    private static void checkDestination(User user, RedirectSetting change) throws UciIllegalArgumentException {
        if (change.getDestinationType() == null) {
            throw new UciIllegalArgumentException("A redirect setting needs a destination type.");
        }
        if (change.getDestinationType() == RedirectSettingDestinationType.VOICEMAIL
                && mailbox(user, change.getDestination()) == null) {
            throw new UciIllegalArgumentException("There is no mailbox with id " + change.getDestination());
        }
        if (change.getDestinationType() == RedirectSettingDestinationType.PHONENUMBER
                && StringUtils.isBlank(change.getDestination()) && change.isEnabled()) {
            throw new UciIllegalArgumentException("A redirect to a phone number needs the number.");
        }
        if (change.getTimeout() < 0) {
            throw new UciIllegalArgumentException("The timeout must not be negative: " + change.getTimeout());
        }
    }

    private static boolean isRedirectEnabled(User user, RedirectSettingType type) {
        for (RedirectSetting setting : user.getRedirectSettings()) {
            if (setting.getType() == type && setting.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    private void redirectSettingsChanged(User user) {
        List<RedirectSetting> settings = getRedirectSettings(user);
        pbx.events(user, UciRedirectEvents.class).redirectSettingsChanged(settings);
        pbx.events(user, de.bravaria.integration.uci.java.v22.messages.events.UciRedirectEvents.class)
                .redirectSettingsChanged(copies(settings,
                        de.bravaria.integration.uci.java.v22.types.RedirectSetting.class));
    }

    /**
     * Toggles the user's redirects of the type: all are enabled unless one is, then all are disabled. A
     * destination, if given, becomes theirs (a mailbox id makes them go to that mailbox).
     */
    public void toggleRedirect(User user, RedirectSettingType type, String destination)
            throws UciIllegalArgumentException {
        List<RedirectSetting> changes = new ArrayList<RedirectSetting>();
        synchronized (user) {
            boolean enabled = isRedirectEnabled(user, type);
            for (RedirectSetting setting : user.getRedirectSettings()) {
                if (setting.getType() == type) {
                    RedirectSetting change = Values.copy(setting, RedirectSetting.class);
                    change.setEnabled(!enabled);
                    if (!StringUtils.isEmpty(destination)) {
                        change.setDestinationType(mailbox(user, destination) != null
                                ? RedirectSettingDestinationType.VOICEMAIL
                                : RedirectSettingDestinationType.PHONENUMBER);
                        change.setDestination(destination);
                    }
                    changes.add(change);
                }
            }
        }
        if (changes.isEmpty()) {
            throw new UciIllegalArgumentException("There is no redirect setting of type " + type);
        }
        setRedirectSettings(user, changes);
    }

    public void setDoNotDisturb(User user, boolean doNotDisturb) {
        synchronized (user) {
            user.getUserState().setDoNotDisturbSetting(doNotDisturb);
        }
        userStateChanged(user);
    }

    /** Changes the login state of the user in the groups with the ids of the given ones. */
    public void setGroupSettings(User user, List<GroupSetting> changes) throws UciIllegalArgumentException {
        synchronized (user) {
            List<GroupSetting> targets = new ArrayList<GroupSetting>();
            for (GroupSetting change : changes) {
                GroupSetting target = group(user, change.getId());
                if (target == null) {
                    throw new UciIllegalArgumentException("There is no group with id " + change.getId());
                }
                targets.add(target);
            }
            for (int i = 0; i < targets.size(); i++) {
                targets.get(i).setLoggedOn(changes.get(i).isLoggedOn());
            }
        }
        List<GroupSetting> groups = getGroupSettings(user);
        pbx.events(user, UciGroupEvents.class).groupSettingsChanged(groups);
        pbx.events(user, de.bravaria.integration.uci.java.v22.messages.events.UciGroupEvents.class)
                .groupSettingsChanged(copies(groups, de.bravaria.integration.uci.java.v22.types.GroupSetting.class));
        fireKeys(user);
    }

    /** @return the group with the id, or the group that has the number, or null */
    public static GroupSetting group(User user, String idOrNumber) {
        for (GroupSetting group : user.getGroups()) {
            if (group.getId().equals(idOrNumber)) {
                return group;
            }
            for (PhoneNumber number : group.getPhoneNumbers() == null ? new ArrayList<PhoneNumber>()
                    : group.getPhoneNumbers()) {
                if (number.getNumber().equals(idOrNumber)) {
                    return group;
                }
            }
        }
        return null;
    }

    public List<GroupSetting> getGroupSettings(User user) {
        synchronized (user) {
            return copies(user.getGroups(), GroupSetting.class);
        }
    }

    /**
     * Tells everyone who shows the user's state about its change: the user's clients, the function keys of the
     * user and those of others that watch the user, and the queues that have the user as agent.
     */
    public void userStateChanged(User user) {
        UserState state;
        synchronized (user) {
            state = Values.copy(user.getUserState(), UserState.class);
        }
        pbx.events(user, UciUserStateEvents.class).userStateChanged(state);
        pbx.events(user, de.bravaria.integration.uci.java.v22.messages.events.UciUserStateEvents.class)
                .userStateChanged(Values.copy(state, de.bravaria.integration.uci.java.v22.types.UserState.class));
        for (User other : pbx.getUsers()) {
            List<QueueAgentState> agents = new ArrayList<QueueAgentState>();
            synchronized (other) {
                for (QueueAgentState agent : other.getQueueAgents()) {
                    if (String.valueOf(agent.getAccountId()).equals(user.getLoginId())) {
                        agent.setDoNotDisturbSetting(state.isDoNotDisturbSetting());
                        agent.setRedirectAlwaysActive(state.isRedirectAlwaysActive());
                        agent.setChatPresence(state.getChatPresence());
                        agent.setChatPresenceMessage(state.getChatPresenceMessage());
                        agent.setAvatarHash(state.getAvatarHash());
                        agent.setTelephonyState(state.getTelephonyState());
                        agents.add(Values.copy(agent, QueueAgentState.class));
                    }
                }
            }
            for (QueueAgentState agent : agents) {
                pbx.events(other, UciQueueEvents.class).queueAgentStateChanged(agent);
            }
            if (other == user) {
                fireKeys(user);
            } else {
                fireKeys(other, user);
            }
        }
    }

    /** Sends the states of the busy lamp fields that watch the user, whose calls changed. */
    public void callsChanged(User user) {
        for (User other : pbx.getUsers()) {
            if (other != user) {
                fireKeys(other, user);
            }
        }
    }

    /** Sends the states of the user's keys that show its own settings (do not disturb, redirects, groups). */
    private void fireKeys(User user) {
        fireKeys(user, null);
    }

    /** Sends the states of the owner's keys that show the watched user, or (watched null) the owner's settings. */
    private void fireKeys(User owner, User watched) {
        List<FunctionKey> keys = new ArrayList<FunctionKey>();
        synchronized (owner) {
            for (FunctionKey key : owner.getFunctionKeys()) {
                boolean watches = key.getType() == FunctionKeyType.BUSY_LAMP_FIELD
                        && watched != null && watched.ownsNumber(key.getPhoneNumber());
                if (watches || watched == null && redirectType(key.getType()) != null
                        || watched == null && (key.getType() == FunctionKeyType.DO_NOT_DISTURB
                                || key.getType() == FunctionKeyType.GROUP_LOGIN)) {
                    keys.add(key);
                }
            }
        }
        for (FunctionKey key : keys) {
            fireKey(owner, key);
        }
    }

    /** Sends the current state of one of the owner's keys. */
    public void fireKey(User owner, FunctionKey key) {
        FunctionKey copy = getKey(owner, key);
        pbx.events(owner, UciFunctionKeyEvents.class).receiveFunctionKeyState(copy);
        pbx.events(owner, de.bravaria.integration.uci.java.v22.messages.events.UciFunctionKeyEvents.class)
                .receiveFunctionKeyState(Values.copy(copy, de.bravaria.integration.uci.java.v22.types.FunctionKey.class));
    }

    /** @return the redirect type that a key of the type switches, or null */
    public static RedirectSettingType redirectType(FunctionKeyType type) {
        switch (type) {
        case FORWARD_CALL_UNCONDITIONAL:
            return RedirectSettingType.ALWAYS;
        case FORWARD_CALL_BUSY:
            return RedirectSettingType.BUSY;
        case FORWARD_CALL_NO_RESPONSE:
            return RedirectSettingType.TIMEOUT;
        default:
            return null;
        }
    }

    /**
     * @return a copy of the owner's key with its current state: keys of settings are ACTIVE while the setting is
     *         on; a busy lamp field carries the state of the user it watches and is UNAVAILABLE while that one does
     *         not want to be disturbed, ACTIVE while it has calls, FLASHY while one of them rings
     */
    public FunctionKey getKey(User owner, FunctionKey key) {
        FunctionKey copy;
        synchronized (owner) {
            copy = Values.copy(key, FunctionKey.class);
            RedirectSettingType redirectType = redirectType(key.getType());
            if (redirectType != null) {
                copy.setState(isRedirectEnabled(owner, redirectType) ? FunctionKeyState.ACTIVE
                        : FunctionKeyState.INACTIVE);
            } else if (key.getType() == FunctionKeyType.DO_NOT_DISTURB) {
                copy.setState(owner.getUserState().isDoNotDisturbSetting() ? FunctionKeyState.ACTIVE
                        : FunctionKeyState.INACTIVE);
            } else if (key.getType() == FunctionKeyType.GROUP_LOGIN) {
                GroupSetting group = group(owner, key.getPhoneNumber());
                copy.setState(group != null && group.isLoggedOn() ? FunctionKeyState.ACTIVE
                        : FunctionKeyState.INACTIVE);
            }
        }
        User watched = key.getType() == FunctionKeyType.BUSY_LAMP_FIELD
                ? pbx.getUserOfNumber(key.getPhoneNumber()) : null;
        if (watched != null) {
            List<Call> calls = pbx.getCalls().getCalls(watched);
            synchronized (watched) {
                copy.setUserState(Values.copy(watched.getUserState(), UserState.class));
                copy.setImageHash(watched.getAvatarHash());
            }
            copy.setState(copy.getUserState().isDoNotDisturbSetting() ? FunctionKeyState.UNAVAILABLE
                    : calls.isEmpty() ? FunctionKeyState.INACTIVE : FunctionKeyState.ACTIVE);
            for (Call call : calls) {
                if (call.getState() == de.bravaria.integration.uci.java.v30.values.CallState.RINGING) {
                    copy.setState(FunctionKeyState.FLASHY);
                }
            }
        }
        return copy;
    }

    /** @return copies of the values, as the given type (of either API version) */
    public static <T> List<T> copies(List<?> values, Class<T> type) {
        List<T> copies = new ArrayList<T>();
        for (Object value : values) {
            copies.add(Values.copy(value, type));
        }
        return copies;
    }
}
