package unnamed;

import java.util.Vector;

/** The POI categories by id; category 0, without a title, is the tree's root (all categories). */
public final class CategoryIndex {
    private final Vector all = new Vector();

    /** Builds the tree from lines "id;parentId;name", parents first. */
    public CategoryIndex(String text) {
        all.addElement(new PoiCategory());
        for (int at = 0, end; at < text.length(); at = end + 1) {
            end = text.indexOf('\n', at);
            if (end < 0) end = text.length();
            int a = text.indexOf(';', at), b = text.indexOf(';', a + 1);
            PoiCategory c = new PoiCategory(), p = find(Integer.parseInt(text.substring(a + 1, b)));
            c.id = Integer.parseInt(text.substring(at, a));
            c.title = text.substring(b + 1, end).trim();
            c.parent = p;
            PoiCategory[] k = new PoiCategory[p.children == null ? 1 : p.children.length + 1];
            if (p.children != null) System.arraycopy(p.children, 0, k, 0, k.length - 1);
            k[k.length - 1] = c;
            p.children = k;
            all.addElement(c);
        }
    }

    public PoiCategory find(int id) {
        for (int i = 0; i < all.size(); i++) {
            PoiCategory c = (PoiCategory) all.elementAt(i);
            if (c.id == id) return c;
        }
        return null;
    }
}
