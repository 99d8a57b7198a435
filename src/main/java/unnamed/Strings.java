package unnamed;

import java.util.Hashtable;

/**
 * The program's texts, read at start from the resource /strings.txt and, over them, the texts of
 * the language in use (/strings_he.txt for "he"): one "key=text" line each, numeric keys for
 * get(int) and its aliases, named keys for getInstance().get(String).
 */
public final class Strings {

    private static Strings instance;
    private final Hashtable texts = new Hashtable();

    private Strings() {
        Convert.readPairs("/strings.txt", texts);
        LanguageSettings settings = new LanguageSettings();
        settings.load();
        Convert.readPairs("/strings_" + settings.language + ".txt", texts);
    }

    /** Reads the texts anew, for a start in a virtual machine that kept them from a run before. */
    static synchronized void load() {
        instance = new Strings();
    }

    public static synchronized Strings getInstance() {
        if (instance == null) load();
        return instance;
    }

    /** Text of a named key, or the key itself when the resource lacks it. */
    public String get(String key) {
        String text = (String) texts.get(key);
        return text == null ? key : text;
    }

    public static String get(int id) {
        return getInstance().get(String.valueOf(id));
    }

    /** Text id with every placeholder replaced by value. */
    public static String get(int id, String placeholder, String value) {
        return Convert.replace(get(id), placeholder, value);
    }

    public static String format(int id, String placeholder, String value) { return get(id, placeholder, value); }
    public static String getText(int id) { return get(id); }
    public static String getString(int id) { return get(id); }
    public static String getLabel(int id) { return get(id); }
    public static String getCaption(int id) { return get(id); }
    public static String getAlt(int id) { return get(id); }
    public static char[] getChars(int id) { return get(id).toCharArray(); }

    public static char[] getCharsReplacing(int id, String placeholder, String value) {
        return get(id, placeholder, value).toCharArray();
    }

    public static char[] getCharsWithSuffix(int id, String suffix) {
        return (get(id) + suffix).toCharArray();
    }
}
