package unnamed;

import java.util.Vector;

/**
 * The places sent to the user: the server's resource folder "inbox" (file inbox.txt, lines
 * flags;text;place label;lat;lon, coordinates in degrees times 100000), downloaded into the data
 * store, where the messages read are marked too ("inbox.read/" and the text).
 */
public final class Inbox {
    private static ItemList.Entry[] messages;

    static ItemList.Entry[] messages() {
        if (messages == null) {
            DataStore store = AppConfig.host.getDataStore();
            Vector rows = Convert.table(store.get("inbox/inbox.txt"));
            messages = new ItemList.Entry[rows.size()];
            for (int i = 0; i < messages.length; i++) {
                String[] f = (String[]) rows.elementAt(i);
                ItemList.Entry e = messages[i] = new ItemList.Entry();
                e.flags = store.get("inbox.read/" + f[1]) == null ? Integer.parseInt(f[0]) : 0;
                e.label = f[1];
                Location l = e.target = new LocationItem((byte) 1);
                l.label = f[2];
                l.lat = Integer.parseInt(f[3]);
                l.lon = Integer.parseInt(f[4]);
            }
        }
        return messages;
    }

    /** Downloads the messages from the server; the main menu's icon follows. */
    static void fetch(GameContext host) {
        new DownloadManager(host).load(host.getResourceRoot(), new String[] {"inbox"}, false, host.languageSettings.language);
        messages = null;
        ((MainMenuScreen) host.createScreen(5, host.getScreen(5))).onUpdate();
    }

    /** Marks e read, in the data store too. */
    static void read(ItemList.Entry e) {
        if ((e.flags & 0xe) != 0) AppConfig.host.getDataStore().put("inbox.read/" + e.label, new byte[0]);
        e.flags &= ~0xe;
    }

    public static boolean hasNew() {
        ItemList.Entry[] m = messages();
        for (int i = 0; i < m.length; i++) {
            if ((m[i].flags & 0xe) != 0) return true;
        }
        return false;
    }
}
