// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.model;

import de.bravaria.com.rpc.common.RpcThreadFactory;
import de.bravaria.integration.uci.java.v30.types.CallListEntry;
import de.bravaria.integration.uci.java.v30.types.CcbsCall;
import de.bravaria.integration.uci.java.v30.types.ContactInfo;
import de.bravaria.integration.uci.java.v30.types.FaxListEntry;
import de.bravaria.integration.uci.java.v30.types.FmcPhone;
import de.bravaria.integration.uci.java.v30.types.FunctionKey;
import de.bravaria.integration.uci.java.v30.types.GlobalLineConfiguration;
import de.bravaria.integration.uci.java.v30.types.GroupSetting;
import de.bravaria.integration.uci.java.v30.types.Image;
import de.bravaria.integration.uci.java.v30.types.InternalNumberBlock;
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
import de.bravaria.pbx.session.Sessions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * The state of the PBX stand-in: its users as the data file describes them, the images, the calls, the logged-in
 * clients and the settings. It is made from the merged settings and data (see {@code pbx.properties}).
 */
public class Pbx {

    private final Properties settings;
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Image> images = new ConcurrentHashMap<String, Image>();
    private final Map<Class<?>, Object> models = new HashMap<Class<?>, Object>();
    private volatile GlobalLineConfiguration lineConfiguration;
    private final Sessions sessions = new Sessions();
    private final CallSwitch calls = new CallSwitch(this);
    private final AtomicInteger ids = new AtomicInteger();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(
            new RpcThreadFactory("PBX stand-in timer"));

    public Pbx(Properties settings) {
        this.settings = settings;
        for (String loginId : list("users")) {
            users.put(loginId, loadUser(loginId));
        }
        lineConfiguration = Values.record(GlobalLineConfiguration.class, getSetting("lineConfiguration", ""));
        lineConfiguration.setInternalNumberRanges(
                records("lineConfiguration.internalNumberRange.", InternalNumberBlock.class));
        lineConfiguration.setFederationNumberRanges(
                records("lineConfiguration.federationNumberRange.", InternalNumberBlock.class));
        // new ids (nextId) count on from the highest number in the data file's ids "prefix-N", so none comes twice
        Matcher id = Pattern.compile("(?:^|;)\\s*id=[^;]*-(\\d+)\\s*(?:;|$)").matcher("");
        for (String key : settings.stringPropertyNames()) {
            for (id.reset(settings.getProperty(key)); id.find();) {
                ids.set(Math.max(ids.get(), Integer.parseInt(id.group(1))));
            }
        }
    }

    private User loadUser(String loginId) {
        String prefix = "user." + loginId + ".";
        User user = new User(loginId);
        user.setPassword(getSetting(prefix + "password", ""));
        user.setName(getSetting(prefix + "name", loginId));
        for (String number : list(prefix + "numbers")) {
            PhoneNumber phoneNumber = new PhoneNumber();
            phoneNumber.setId(number);
            phoneNumber.setNumber(number);
            user.getNumbers().add(phoneNumber);
        }
        user.getPhones().addAll(list(prefix + "phones"));
        user.setPrimaryPhoneId(user.getPhones().isEmpty() ? null : user.getPhones().get(0));
        user.setDisplayNumberId(getSetting(prefix + "displayNumber", user.getMainNumber()));
        user.setCallWaitingIndication(Boolean.parseBoolean(getSetting(prefix + "callWaiting", "false")));
        user.getPermissions().addAll(list(prefix + "permissions"));
        String ccbsAccountState = getSetting(prefix + "ccbsAccountState", null);
        user.setCcbsAccountState(ccbsAccountState == null ? null : CcbsAccountState.valueOf(ccbsAccountState));
        user.setUserState(Values.record(UserState.class, getSetting(prefix + "state", "")));
        String avatar = getSetting(prefix + "avatar", null);
        if (avatar != null) {
            user.setAvatarHash(loadImage(avatar).getHash());
            user.getUserState().setAvatarHash(user.getAvatarHash());
        }
        user.getMailboxes().addAll(records(prefix + "mailbox.", Mailbox.class));
        user.getGroups().addAll(records(prefix + "group.", GroupSetting.class));
        user.getQueues().addAll(records(prefix + "queue.", QueueSetting.class));
        user.getQueueAgents().addAll(records(prefix + "queueAgent.", QueueAgentState.class));
        user.getQueueCalls().addAll(records(prefix + "queueCall.", UciQueueCall.class));
        user.getCallList().addAll(records(prefix + "call.", CallListEntry.class));
        user.getFaxList().addAll(records(prefix + "fax.", FaxListEntry.class));
        user.getVoicemailList().addAll(records(prefix + "voicemail.", VoicemailListEntry.class));
        user.getMonitorList().addAll(records(prefix + "recording.", MonitorListEntry.class));
        user.getFunctionKeys().addAll(records(prefix + "key.", FunctionKey.class));
        user.getCcbsCalls().addAll(records(prefix + "ccbs.", CcbsCall.class));
        user.getRedirectSettings().addAll(records(prefix + "redirect.", RedirectSetting.class));
        user.getFmcPhones().addAll(records(prefix + "fmcPhone.", FmcPhone.class));
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith(prefix + "contact.")) {
                String keyId = key.substring((prefix + "contact.").length());
                user.getContacts().put(keyId, Values.record(ContactInfo.class, settings.getProperty(key)));
            }
        }
        return user;
    }

    /** The records "prefixN=..." of the data file, ordered by N. */
    private <T> List<T> records(String prefix, Class<T> type) {
        Map<Integer, T> records = new TreeMap<Integer, T>();
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith(prefix) && StringUtils.isNumeric(key.substring(prefix.length()))) {
                records.put(Integer.valueOf(key.substring(prefix.length())),
                        Values.record(type, settings.getProperty(key)));
            }
        }
        return new ArrayList<T>(records.values());
    }

    private List<String> list(String key) {
        List<String> list = new ArrayList<String>();
        for (String item : StringUtils.split(getSetting(key, ""), ',')) {
            list.add(item.trim());
        }
        return list;
    }

    /** @return the value of a setting or data entry, or the given default if it is not set */
    public String getSetting(String key, String defaultValue) {
        return settings.getProperty(key, defaultValue);
    }

    public Collection<User> getUsers() {
        return Collections.unmodifiableCollection(users.values());
    }

    /** @return the user with the given login id, or null */
    public User getUser(String loginId) {
        return loginId == null ? null : users.get(loginId);
    }

    /** @return the user who owns the given number, or null */
    public User getUserOfNumber(String number) {
        for (User user : users.values()) {
            if (user.ownsNumber(number)) {
                return user;
            }
        }
        return null;
    }

    public GlobalLineConfiguration getLineConfiguration() {
        return lineConfiguration;
    }

    public void setLineConfiguration(GlobalLineConfiguration lineConfiguration) {
        this.lineConfiguration = lineConfiguration;
    }

    public CallSwitch getCalls() {
        return calls;
    }

    public Sessions getSessions() {
        return sessions;
    }

    /**
     * Returns the model of an area whose state the UCI 3.0 and 2.2 implementations share, made on first use by its
     * constructor (Pbx). So each area keeps its state in a class of its own.
     */
    public synchronized <T> T getModel(Class<T> type) {
        Object model = models.get(type);
        if (model == null) {
            try {
                model = type.getConstructor(Pbx.class).newInstance(this);
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot make the model " + type.getName(), e);
            }
            models.put(type, model);
        }
        return type.cast(model);
    }

    /**
     * Returns an events proxy that fires each event to all clients of the user that have subscribed to the events
     * interface, each over its own transport and without blocking the caller. Events of both API versions can be
     * fired this way; a client gets those of the version it subscribed to.
     */
    public <E> E events(User user, Class<E> eventsInterface) {
        return sessions.events(user, eventsInterface);
    }

    /** @return a new id, unique in this stand-in: prefix-N */
    public String nextId(String prefix) {
        return prefix + "-" + ids.incrementAndGet();
    }

    /** Runs the task after the delay on the stand-in's timer thread. */
    public void schedule(Runnable task, long delayMillis) {
        timer.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    /** @return the image with the given hash, or null */
    public Image getImage(String hash) {
        return hash == null ? null : images.get(hash);
    }

    /** Keeps an image under the hash of its data and returns it with that hash set. */
    public Image addImage(byte[] data, String mimeType) {
        Image image = new Image();
        image.setData(data);
        image.setMimeType(mimeType);
        image.setHash(Md5.hex(data));
        images.put(image.getHash(), image);
        return image;
    }

    /** Loads an image from the stand-in's resources and keeps it (see {@link #addImage(byte[], String)}). */
    public Image loadImage(String resource) {
        try (InputStream in = resource(resource)) {
            String mimeType = "image/" + StringUtils.substringAfterLast(resource, ".").toLowerCase();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                data.write(buffer, 0, n);
            }
            return addImage(data.toByteArray(), mimeType.replace("jpg", "jpeg"));
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read image " + resource, e);
        }
    }

    /**
     * Copies a file of the stand-in's resources (fax document, voicemail, recording) to a new temporary file, ready
     * to go out through the RPC file transfer.
     */
    public File copyResource(String resource) throws IOException {
        File file = File.createTempFile("pbx-", "-" + resource);
        file.deleteOnExit();
        try (InputStream in = resource(resource)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = Pbx.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new IOException("no resource " + name);
        }
        return in;
    }

    /** Stops the timer; the stand-in is not used afterwards. */
    public void shutdown() {
        timer.shutdownNow();
    }
}
