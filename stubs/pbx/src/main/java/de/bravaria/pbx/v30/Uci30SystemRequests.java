// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.v30;

import de.bravaria.integration.uci.java.v30.exceptions.UciException;
import de.bravaria.integration.uci.java.v30.exceptions.UciIllegalArgumentException;
import de.bravaria.integration.uci.java.v30.messages.events.UciSystemEvents;
import de.bravaria.integration.uci.java.v30.messages.requests.UciSystemRequests;
import de.bravaria.integration.uci.java.v30.types.GlobalLineConfiguration;
import de.bravaria.pbx.model.Pbx;
import de.bravaria.pbx.model.User;
import de.bravaria.pbx.session.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The system requests of UCI 3.0: the users' permissions from the data file and the global line configuration.
 * The stand-in has no administration; instead, if it was started with a data file (setting "data", e.g.
 * -Dpbx.data=FILE), a change of the file's lineConfiguration entries while it runs is the administrator's change
 * of the line configuration, which goes to every user's clients.
 */
public class Uci30SystemRequests implements UciSystemRequests {

    private static final Log log = LogFactory.getLog(Uci30SystemRequests.class);

    /** Milliseconds between two looks at the data file. */
    private static final long WATCH_INTERVAL = 1000;

    private final Pbx pbx;

    public Uci30SystemRequests(Pbx pbx) {
        this.pbx = pbx;
        String data = pbx.getSetting("data", null);
        if (data != null) {
            File file = new File(data);
            watch(file, file.lastModified(), lineEntries(file));
        }
    }

    @Override
    public List<String> getPermissions(String userId) throws UciException {
        User user = StringUtils.isEmpty(userId) ? Session.current().getUser() : pbx.getUser(userId);
        if (user == null) {
            throw new UciIllegalArgumentException("There is no user with id " + userId);
        }
        synchronized (user) {
            return new ArrayList<String>(user.getPermissions());
        }
    }

    @Override
    public boolean requestPermission(String permission) {
        User user = Session.current().getUser();
        synchronized (user) {
            return user.getPermissions().contains(permission);
        }
    }

    @Override
    public GlobalLineConfiguration getGlobalLineConfiguration() {
        return pbx.getLineConfiguration();
    }

    /** Looks at the data file after a while, and then again. */
    private void watch(final File file, final long lastModified, final Properties lineEntries) {
        pbx.schedule(new Runnable() {
            @Override
            public void run() {
                long modified = file.lastModified();
                Properties entries = lineEntries;
                if (modified != lastModified) {
                    try {
                        entries = lineEntries(file);
                        if (entries == null) {
                            entries = lineEntries;
                        } else if (!entries.equals(lineEntries)) {
                            // a stand-in made of these entries only reads them as this one did at its start
                            changed(new Pbx(entries).getLineConfiguration());
                        }
                    } catch (RuntimeException e) {
                        log.warn("watch: The line configuration of " + file + " could not be read.", e);
                    }
                }
                watch(file, modified, entries);
            }
        }, WATCH_INTERVAL);
    }

    /** @return the lineConfiguration entries of the data file, or null if it can't be read */
    private static Properties lineEntries(File file) {
        Properties data = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            data.load(in);
        } catch (IOException e) {
            log.warn("lineEntries: Could not read " + file, e);
            return null;
        }
        Properties entries = new Properties();
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith("lineConfiguration")) {
                entries.setProperty(key, data.getProperty(key));
            }
        }
        return entries;
    }

    private void changed(GlobalLineConfiguration lineConfiguration) {
        pbx.setLineConfiguration(lineConfiguration);
        log.info("The line configuration changed; country code " + lineConfiguration.getCountryCode()
                + ", area code " + lineConfiguration.getAreaCode());
        for (User user : pbx.getUsers()) {
            pbx.events(user, UciSystemEvents.class).receiveGlobalLineConfigChange(lineConfiguration);
        }
    }
}
