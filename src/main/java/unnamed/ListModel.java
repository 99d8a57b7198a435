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
        public String label, text;
    }

    public ListModel(int id, AppHost host) {
        super(id, host);
    }

    public boolean hasPages() {
        return page.count > 0;
    }

    /** Returns 1 to open the next screen, -1 to go back to the owner, 0 to stay. The page shown is chosen: back to the owner. */
    public int selectCurrent() {
        return -1;
    }

    public int move(boolean forward, boolean wrap) {
        int i = page.index + (forward ? 1 : -1);
        if (wrap && page.count > 0) i = (i + page.count) % page.count;
        if (i >= 0 && i < page.count) page.index = i;
        // the view is built again: which moves are left changes with the page
        host.refreshScreen();
        return 0;
    }

    public void refresh() {
    }

    /** Empties the list; its view is built again. */
    public void reset() {
        page.count = page.index = state = 0;
        host.refreshScreen();
    }
}
