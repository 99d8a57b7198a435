package unnamed;

/** TODO issue 4: the categories by id. */
public final class CategoryIndex {
    public PoiCategory find(int id) { return null; }
}
