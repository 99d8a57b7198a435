/*
 * Holds the build's fixed settings as compile-time constants and reads named text values once from
 * /config.txt into a lazily created single instance.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The build's feature flags and values. getInstance().get reads the named values of the resource
 * /config.txt ("key=value" lines).
 */
public final class Config {

    public static final int platform = 4;
    public static final boolean enabled = true;
    public static final int DSM_VERSION = 1;
    public static final boolean debug = false;
    public static final int networkMode = 0;
    public static final boolean pro = true;
    public static final boolean demo = false;
    public static final boolean allowRoute = true;
    public static final boolean trafficFeature = true;
    public static final boolean voiceFeature = true;
    public static final boolean inboxFeature = true;
    public static final boolean recordingFeature = true;
    public static final boolean followFeature = true;
    public static final boolean mapEngineFeature = true;
    /**
     * Convert.languageName switches between these two codes.
     */
    public static final String[] languages = {"en", "he"};
    public static final boolean languageChoice = true;
    public static final boolean languageFixed = false;
    public static final boolean routeOption16Enabled = true;
    public static final boolean routeOption4Enabled = true;
    public static final boolean routeOption8Enabled = true;
    public static final boolean hasImsi = true;
    public static final boolean hasImei = true;
    public static final boolean hasPin = true;
    public static final boolean showAboutImage = true;
    public static final byte defaultUnits = 0;
    public static final byte alternateUnits = 1;
    public static final int defaultRouteOptions = 0;
    public static final int menuBarColor = 0xFF000000;
    public static final int menuBarDefaultColor = 0xC8D8F0;
    public static final int textColor = 0x000000;

    private static Config instance;
    private final Hashtable values = new Hashtable();

    /**
     * readPairs swallows errors, so a missing or unreadable file leaves the table empty and get
     * returns null for every key.
     */
    private Config() {
        Convert.readPairs("/config.txt", values);
    }

    /**
     * Synchronized so threads calling it first at the same time share one instance and read the
     * file once.
     */
    public static synchronized Config getInstance() {
        if (instance == null) instance = new Config();
        return instance;
    }

    public String get(String key) {
        // Null when the key is absent from the file.
        return (String) values.get(key);
    }
}
