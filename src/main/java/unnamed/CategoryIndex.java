package unnamed;

import java.util.Vector;

/** The POI categories by id; category 0, without a title, is the tree's root (all categories). */
public final class CategoryIndex {
    private final Vector all = new Vector();

    /** Builds the tree from rows (id, parentId, name), parents first. */
    public CategoryIndex(Vector rows) {
        all.addElement(new PoiCategory());
        for (int i = 0; i < rows.size(); i++) {
            String[] f = (String[]) rows.elementAt(i);
            PoiCategory c = new PoiCategory(), p = find(Integer.parseInt(f[1]));
            c.id = Integer.parseInt(f[0]);
            c.title = f[2];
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
