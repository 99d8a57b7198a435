package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * A list of entries, each a label, a place and flags (bits 1 to 3: new): the inbox (701) and the
 * address book (702), shown by view 700.
 */
public final class ItemList extends FormScreen {
    public Entry[] entries = new Entry[0];
    public Entry selected;
    public Screen subScreen;
    public ListState listState = new ListState();

    public static final class Entry {
        public int flags;
        public String label;
        public Location target;
    }

    public static final class ListState {
        public int active;
    }

    public ItemList(int id, AppHost host) { super(id, host); }

    /** Opens the entry's view. */
    public void selectEntry(byte index) {
        selected = entries[index];
        if (subScreen == null) subScreen = context.createScreen(505, this);
        context.showScreen(subScreen);
    }

    /** Loads the entries and shows the list, or drops them when the list closes. */
    public void setActive(boolean active) {
        entries = new Entry[0];
        if (active) {
            entries = id == 701 ? Inbox.messages() : places();
            context.showScreen(700, this);
        }
    }

    /** The place history's places (record store "places"), newest first. */
    private static Entry[] places() {
        Vector v = new Vector();
        try {
            RecordStore rs = RecordStore.openRecordStore("places", true);
            for (int id = rs.getNumRecords(); id > 0; id--) {
                Entry e = new Entry();
                e.target = LocationItem.readItem(new DataInputStream(new ByteArrayInputStream(rs.getRecord(id))));
                e.label = e.target.label.length() > 0 ? e.target.label : e.target.getTitle(true);
                v.addElement(e);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
        Entry[] e = new Entry[v.size()];
        v.copyInto(e);
        return e;
    }
}
