// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.model;

import de.bravaria.integration.uci.java.v30.types.CallListEntry;
import de.bravaria.integration.uci.java.v30.types.CcbsCall;
import de.bravaria.integration.uci.java.v30.types.ContactInfo;
import de.bravaria.integration.uci.java.v30.types.FaxListEntry;
import de.bravaria.integration.uci.java.v30.types.FmcPhone;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.integration.uci.java.v30.types.GroupSetting;
import de.bravaria.integration.uci.java.v30.types.Mailbox;
import de.bravaria.integration.uci.java.v30.types.MonitorListEntry;
import de.bravaria.integration.uci.java.v30.types.PhoneNumber;
import de.bravaria.integration.uci.java.v30.types.QueueAgentState;
import de.bravaria.integration.uci.java.v30.types.QueueSetting;
import de.bravaria.integration.uci.java.v30.types.RedirectSetting;
import de.bravaria.integration.uci.java.v30.types.UciQueueCall;
import de.bravaria.integration.uci.java.v30.types.UserState;
import de.bravaria.integration.uci.java.v30.types.VoicemailListEntry;
import de.bravaria.integration.uci.java.v30.values.CcbsAccountState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * A user of the PBX with all that the data file holds for it, as UCI 3.0 values. The lists are the live state:
 * read and change them while holding the user's lock ({@code synchronized (user)}).
 */
public class User {

    private final String loginId;
    private String password;
    private String name;
    private String avatarHash;
    private String primaryPhoneId;
    private String displayNumberId;
    private boolean callWaitingIndication;
    private CcbsAccountState ccbsAccountState;
    private UserState userState = new UserState();

    private final List<PhoneNumber> numbers = new ArrayList<PhoneNumber>();
    private final List<String> phones = new ArrayList<String>();
    private final List<String> permissions = new ArrayList<String>();
    private final List<Mailbox> mailboxes = new ArrayList<Mailbox>();
    private final List<GroupSetting> groups = new ArrayList<GroupSetting>();
    private final List<QueueSetting> queues = new ArrayList<QueueSetting>();
    private final List<QueueAgentState> queueAgents = new ArrayList<QueueAgentState>();
    private final List<UciQueueCall> queueCalls = new ArrayList<UciQueueCall>();
    private final List<CallListEntry> callList = new ArrayList<CallListEntry>();
    private final List<FaxListEntry> faxList = new ArrayList<FaxListEntry>();
    private final List<VoicemailListEntry> voicemailList = new ArrayList<VoicemailListEntry>();
    private final List<MonitorListEntry> monitorList = new ArrayList<MonitorListEntry>();
    private final List<FunctionKey> functionKeys = new ArrayList<FunctionKey>();
    private final Map<String, ContactInfo> contacts = new LinkedHashMap<String, ContactInfo>();
    private final List<CcbsCall> ccbsCalls = new ArrayList<CcbsCall>();
    private final List<RedirectSetting> redirectSettings = new ArrayList<RedirectSetting>();
    private final List<FmcPhone> fmcPhones = new ArrayList<FmcPhone>();

    public User(String loginId) {
        this.loginId = loginId;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** @return the hash of the user's avatar image (see {@link Pbx#getImage(String)}), or null */
    public String getAvatarHash() {
        return avatarHash;
    }

    public void setAvatarHash(String avatarHash) {
        this.avatarHash = avatarHash;
    }

    public String getPrimaryPhoneId() {
        return primaryPhoneId;
    }

    public void setPrimaryPhoneId(String primaryPhoneId) {
        this.primaryPhoneId = primaryPhoneId;
    }

    /** @return the id of the number shown to called parties (a number's id is the number itself) */
    public String getDisplayNumberId() {
        return displayNumberId;
    }

    public void setDisplayNumberId(String displayNumberId) {
        this.displayNumberId = displayNumberId;
    }

    public boolean isCallWaitingIndication() {
        return callWaitingIndication;
    }

    public void setCallWaitingIndication(boolean callWaitingIndication) {
        this.callWaitingIndication = callWaitingIndication;
    }

    public CcbsAccountState getCcbsAccountState() {
        return ccbsAccountState;
    }

    public void setCcbsAccountState(CcbsAccountState ccbsAccountState) {
        this.ccbsAccountState = ccbsAccountState;
    }

    /** @return the user's state (do not disturb, chat presence, ...); its avatarHash is that of the avatar */
    public UserState getUserState() {
        return userState;
    }

    public void setUserState(UserState userState) {
        this.userState = userState;
    }

    /** @return the user's own numbers; the first one is its main number */
    public List<PhoneNumber> getNumbers() {
        return numbers;
    }

    /** @return the ids of the user's phones */
    public List<String> getPhones() {
        return phones;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public List<Mailbox> getMailboxes() {
        return mailboxes;
    }

    /** @return the groups the user belongs to, with the user's login state in each */
    public List<GroupSetting> getGroups() {
        return groups;
    }

    public List<QueueSetting> getQueues() {
        return queues;
    }

    /** @return the agents of the user's queues (QueueAgentState.qAccountId names the queue's accountId) */
    public List<QueueAgentState> getQueueAgents() {
        return queueAgents;
    }

    /** @return the calls waiting in the user's queues */
    public List<UciQueueCall> getQueueCalls() {
        return queueCalls;
    }

    /** @return the call list, the newest entry first; ended calls are added by {@link CallSwitch} */
    public List<CallListEntry> getCallList() {
        return callList;
    }

    public List<FaxListEntry> getFaxList() {
        return faxList;
    }

    public List<VoicemailListEntry> getVoicemailList() {
        return voicemailList;
    }

    /** @return the call recordings; {@link MonitorListEntry#getFile()} names a file of the stand-in's resources */
    public List<MonitorListEntry> getMonitorList() {
        return monitorList;
    }

    public List<FunctionKey> getFunctionKeys() {
        return functionKeys;
    }

    /** @return the contact info behind the user's function keys, by key id */
    public Map<String, ContactInfo> getContacts() {
        return contacts;
    }

    public List<CcbsCall> getCcbsCalls() {
        return ccbsCalls;
    }

    public List<RedirectSetting> getRedirectSettings() {
        return redirectSettings;
    }

    public List<FmcPhone> getFmcPhones() {
        return fmcPhones;
    }

    /** @return the main number of the user, or null if it has none */
    public String getMainNumber() {
        return numbers.isEmpty() ? null : numbers.get(0).getNumber();
    }

    /** @return the number the user's calls come from: the display number, else the main number */
    public String getCallerNumber() {
        return StringUtils.defaultIfEmpty(displayNumberId, getMainNumber());
    }

    public boolean ownsNumber(String number) {
        for (PhoneNumber own : numbers) {
            if (own.getNumber().equals(number)) {
                return true;
            }
        }
        return false;
    }
}
