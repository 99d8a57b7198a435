package unnamed;

/** TODO issue 4. */
public final class AppState {
    private static AppState instance = new AppState();

    public static AppState getInstance() { return instance; }
    public void reset() { }
    public CategoryIndex getCategories() { return null; }
}
