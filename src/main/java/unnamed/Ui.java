/*
 * Keeps a short, newest-first list of search texts in one record, using a count byte followed by
 * that many UTF strings. getLabels decodes the record, and setSearchText rebuilds it around what
 * getLabels returns.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/** The recent search texts, newest first: one record (count, texts) in record store "recent". */
public final class Ui {
    /** Null when none were saved. */
    public static String[] getLabels() {
        String[] labels = null;
        try {
            byte[] data = DataStore.record("recent");
            if (data != null) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                // The leading byte gives the array length, and the strings follow in stored order.
                labels = new String[in.readByte()];
                for (int i = 0; i < labels.length; i++) labels[i] = in.readUTF();
            }
        } catch (Exception e) {
        }
        return labels;
    }

    /** Puts text first, once; the newest 5 texts are kept. */
    public static void setSearchText(String text) {
        if (text == null || text.length() == 0) return;
        String[] old = getLabels();
        int n = old == null ? 0 : old.length;
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(b);
            // This is a placeholder count byte, overwritten at the end once the number of texts
            // written is known.
            out.writeByte(0);
            out.writeUTF(text);
            int count = 1;
            // Example: old a,b,c,d,e with text c writes c,a,b,d,e; with text f it writes f,a,b,c,d
            // and drops e.
            for (int i = 0; i < n && count < 5; i++) {
                if (!text.equals(old[i])) {
                    out.writeUTF(old[i]);
                    count++;
                }
            }
            byte[] data = b.toByteArray();
            data[0] = (byte) count;
            DataStore.save("recent", data, true);
        } catch (Exception e) {
        }
    }
}
