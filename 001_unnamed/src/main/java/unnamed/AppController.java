package unnamed;

/** TODO issue 5: the directions menu's controller (screen 300). */
public final class AppController extends FormScreen {
    public RouteState route = new RouteState();
    public RouteSettings prefs = new RouteSettings();
    public AppState2 profile;
    public FormScreen selected;
    public int screenMode, view;
    public boolean dirty;

    public AppController(int id, AppHost host) { super(id, host); }

    public void go(int mode, boolean from, boolean variant) { }
    public void refresh() { }
}
