package unnamed;

/** TODO issue 5: the map. */
public final class MapScreen extends FormScreen {
    public NavigationScreen navigation;

    public MapScreen(int id, AppHost host) { super(id, host); }
}
