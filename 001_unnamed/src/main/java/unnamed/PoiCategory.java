package unnamed;

/** TODO issue 4: the POI category tree. */
public final class PoiCategory {
    public int id;
    public String title;
    public PoiCategory[] children;

    public PoiCategory child(int index) { return children[index]; }
}
