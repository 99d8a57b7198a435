package unnamed;

/** A POI category, a node of the category tree; leaves have no children. */
public final class PoiCategory {
    public int id;
    public String title;
    public PoiCategory parent;
    public PoiCategory[] children;

    public PoiCategory child(int index) { return children[index]; }

    public String toString() { return title; }
}
