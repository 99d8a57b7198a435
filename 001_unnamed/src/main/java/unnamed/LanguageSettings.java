package unnamed;

import javax.microedition.rms.RecordStore;

/** The language in use and the one chosen before it, kept in the record store "language". */
public final class LanguageSettings {

    public String language = "en", pendingLanguage = "en";

    void load() {
        try {
            RecordStore rs = RecordStore.openRecordStore("language", true);
            if (rs.getNumRecords() > 0) {
                String s = new String(rs.getRecord(1), "UTF-8");
                int at = s.indexOf(';');
                language = s.substring(0, at);
                pendingLanguage = s.substring(at + 1);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    void save() {
        try {
            byte[] data = (language + ";" + pendingLanguage).getBytes("UTF-8");
            RecordStore rs = RecordStore.openRecordStore("language", true);
            if (rs.getNumRecords() == 0) rs.addRecord(data, 0, data.length);
            else rs.setRecord(1, data, 0, data.length);
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
