package unnamed;

/** The language in use and the one chosen before it, kept in the record store "language". */
public final class LanguageSettings {

    public String language = "en", pendingLanguage = "en";

    void load() {
        try {
            byte[] data = DataStore.record("language");
            if (data != null) {
                String s = new String(data, "UTF-8");
                int at = s.indexOf(';');
                language = s.substring(0, at);
                pendingLanguage = s.substring(at + 1);
            }
        } catch (Exception e) {
        }
    }

    void save() {
        try {
            DataStore.save("language", (language + ";" + pendingLanguage).getBytes("UTF-8"), true);
        } catch (Exception e) {
        }
    }
}
