package unnamed;

/** State read from the resources: the POI category tree. */
public final class AppState {
    private static AppState instance = new AppState();
    private CategoryIndex categories;

    public static AppState getInstance() { return instance; }

    /** Drops what was read, so that updated resources are read again. */
    public void reset() { categories = null; }

    /** The category tree of /categories.txt. */
    public CategoryIndex getCategories() {
        if (categories == null) {
            try {
                categories = new CategoryIndex(Convert.table(Convert.readAll(getClass().getResourceAsStream("/categories.txt"))));
            } catch (Exception e) {
            }
        }
        return categories;
    }
}
