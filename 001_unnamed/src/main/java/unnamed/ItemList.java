package unnamed;

/** TODO issue 6: a list of entries. */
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

    public void selectEntry(byte index) { }
    public void setActive(boolean active) { }
}
