package unnamed;

import java.util.Vector;

/**
 * The places sent to the user, read from the resource /inbox.txt (lines flags;text;place label;
 * lat;lon, coordinates in degrees times 100000); what was read is kept while the program runs.
 */
public final class Inbox {
    private static ItemList.Entry[] messages;

    static ItemList.Entry[] messages() {
        if (messages == null) {
            Vector rows = new Vector();
            try {
                rows = Convert.table(Convert.readAll(Inbox.class.getResourceAsStream("/inbox.txt")));
            } catch (Exception e) {
            }
            messages = new ItemList.Entry[rows.size()];
            for (int i = 0; i < messages.length; i++) {
                String[] f = (String[]) rows.elementAt(i);
                ItemList.Entry e = messages[i] = new ItemList.Entry();
                e.flags = Integer.parseInt(f[0]);
                e.label = f[1];
                Location l = e.target = new LocationItem((byte) 1);
                l.label = f[2];
                l.lat = Integer.parseInt(f[3]);
                l.lon = Integer.parseInt(f[4]);
            }
        }
        return messages;
    }

    public static boolean hasNew() {
        for (int i = 0; i < messages().length; i++) {
            if ((messages[i].flags & 0xe) != 0) return true;
        }
        return false;
    }
}
