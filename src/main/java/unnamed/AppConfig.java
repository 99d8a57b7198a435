package unnamed;

/**
 * Values the start sets: the host, the fonts the views draw with, the application name and the
 * numbered application properties ("Cfg-N" in the descriptor).
 */
public final class AppConfig {

    public static GameContext host;
    public static String appName = "Navigator";
    /** The language in use reads right to left (Hebrew): lines read right to left, bars are mirrored. */
    public static boolean rtl, rightToLeft;
    /** The fonts draw left to right, so Layout puts each line in display order before it draws. */
    public static boolean reverseText = true;
    public static boolean demo = Config.demo;
    public static int refreshInterval = 60000;

    public static Layout smallLayout, layout, largeLayout;
    public static Layout bodyFont, menuFont, titleLayout, textLayout, metrics;

    /** Loads the glyph sheets; called once by the start. */
    public static void init() {
        smallLayout = new Layout("/f/small.png");
        layout = new Layout("/f/medium.png");
        largeLayout = new Layout("/f/large.png");
        bodyFont = textLayout = metrics = smallLayout;
        menuFont = layout;
        titleLayout = largeLayout;
        String name = host.getProperty("MIDlet-Name");
        if (name != null) appName = name;
        rtl = rightToLeft = "he".equals(host.languageSettings.language);
    }

    public static String get(short key) {
        return host == null ? null : host.getProperty("Cfg-" + key);
    }

    public static boolean has(short key) {
        String value = get(key);
        return value != null && value.length() > 0;
    }

    public static boolean isEnabled(short key) { return has(key); }
    public static String getLabel(short key) { return get(key); }
}
