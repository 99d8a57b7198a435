package unnamed;

/** A list shown one page at a time; page holds the pages and the index of the one shown. */
public class ListModel extends FormScreen {

    public boolean dirty;
    public int state;
    public Pages page = new Pages();

    public static final class Pages {
        public Item[] items = new Item[0];
        public int index, count;
    }

    public static final class Item {
        public int from, to;
        public String label;
    }

    public ListModel(int id, AppHost host) {
        super(id, host);
    }

    public boolean hasPages() {
        return page.count > 0;
    }

    /** Returns 1 to open the next screen, -1 to go back to the owner, 0 to stay. */
    public int selectCurrent() {
        // TODO issue 5
        return 0;
    }

    public int move(boolean forward, boolean wrap) {
        // TODO issue 5
        return 0;
    }

    public void refresh() {
        // TODO issue 5
    }

    public void reset() {
        // TODO issue 5
    }
}
