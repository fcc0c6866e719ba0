package de.bravaria.examples.uci30.swing.model;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The defaults of the demo client (hosts, login, numbers, file names), read from the settings file
 * that ships with the demo.
 */
public final class Config {

    private static final String SETTINGS_FILE = "/democlient.properties";

    private static final Properties SETTINGS = new Properties();

    static {
        InputStream in = Config.class.getResourceAsStream(SETTINGS_FILE);
        if (in == null) {
            System.err.println("Settings file " + SETTINGS_FILE + " not found");
        } else {
            try {
                SETTINGS.load(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private Config() {
    }

    /**
     * @return the value of the key in the settings file, an empty string if it has none
     */
    public static String getValue(String key) {
        return SETTINGS.getProperty(key, "");
    }

}
