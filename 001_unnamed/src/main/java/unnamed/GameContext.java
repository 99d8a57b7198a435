package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The host's program side: the controllers kept by code, the views made for them, the server
 * connection, the data store and the language settings.
 */
public final class GameContext extends AppHost {

    public final Hashtable screens = new Hashtable();
    private final Hashtable views = new Hashtable();
    public Navigator navigator;
    public DataStore store = new DataStore();
    public LanguageSettings languageSettings = new LanguageSettings();
    public Response pendingTask;
    public Session session = new Session();
    public Tracker tracker;
    private final Connection connection, search;
    private ImageCache iconCache;

    public GameContext(Status midlet) {
        super(midlet);
        connection = new Connection(getResourceRoot());
        search = new Connection(getResourceRoot());
        Prompts.connection = connection;
        languageSettings.load();
    }

    /** The controller kept under code, made when first asked for. */
    public FormScreen getScreen(int code) {
        Integer key = new Integer(code);
        FormScreen s = (FormScreen) screens.get(key);
        if (s == null) {
            switch (code) {
                case 5: s = new MainController(5, this); break;
                case 100: s = new TopicScreen(100, this); break;
                case 101: s = new MapScreen(101, this); break;
                case 211: s = new SetupScreen(211, this); break;
                case 214: s = new ResourceUpdateTask(214, this); break;
                case 300: s = new AppController(300, this); break;
                case 400: s = new RouteController(400, this); break;
                case 499: s = navigator = new Navigator(499, this); break;
                case 600: s = new PoiScreen(600, this); break;
                case 601: s = new AppState2(601, this); break;
                default: return null;
            }
            screens.put(key, s);
        }
        return s;
    }

    public FormScreen getTask(int code) { return getScreen(code); }

    /** The view of code for model, made once and kept while it shows the same model. */
    public Screen createScreen(int code, FormScreen model) {
        Integer key = new Integer(code);
        Screen s = (Screen) views.get(key);
        if (s != null && views.get(s) == (model == null ? (Object) this : model)) return s;
        switch (code) {
            case 1: s = new AboutScreen(1); break;
            case 5: s = new MainMenuScreen(5, model); break;
            case 9: s = new SettingsScreen(9, model); break;
            case 100: s = new MenuScreen2(100, model); break;
            case 203: s = new PromptScreen(203, model); break;
            case 300: s = new DirectionsMenuScreen(300, model); break;
            case 405: s = new ActionMenuScreen(405, model); break;
            case 601: s = new ConfigForm(601, model); break;
            default: return null;
        }
        views.put(key, s);
        views.put(s, model == null ? (Object) this : model);
        return s;
    }

    public void openForm(int code, FormScreen model) {
        showScreen(code, model);
    }

    public void navigate(int topicId, int flags) {
        TopicScreen topics = (TopicScreen) getScreen(100);
        topics.topicId = topicId;
        topics.topicFlags = flags;
        showScreen(100, topics);
    }

    /** Back to the main menu, the first view. */
    public void returnToMenu() {
        showScreen(5, getScreen(5));
    }

    public void showAlert(String text) {
        showMessage(null, text, 4);
    }

    public void applySettings() {
        Globals.commit((short) 0);
        refreshScreen();
    }

    public void saveSettings() {
        languageSettings.save();
    }

    public void setMode(int mode) {
        Globals.ready = mode == 1;
    }

    /** Runs task 214, the resource update, for the other language. */
    public void reloadTask(int code) {
        ResourceUpdateTask task = (ResourceUpdateTask) getTask(code);
        task.pendingLanguage = languageSettings.language;
        task.languageCode = "he".equals(languageSettings.language) ? "en" : "he";
        new Thread(task).start();
    }

    /** Drops the state of the running session, as after a restart. */
    public void resetApp() {
        languageSettings.language = languageSettings.pendingLanguage;
        saveSettings();
    }

    public Connection getConnection() { return connection; }
    public Connection getSearch() { return search; }
    public void resetSearch() { search.cancel(null); }

    public String getResourceRoot() {
        return getProperty("Server-Url");
    }

    public String getDeviceInfo() {
        return getProperty("MicroEdition-Platform") + ";" + getWidth() + "x" + getHeight();
    }

    public DataStore getDataStore() { return store; }

    public ImageCache getIconCache() {
        if (iconCache == null) iconCache = new ImageCache();
        return iconCache;
    }

    /** Icon 80 (a read entry) or 81 (a new one) of the item lists. */
    public Image iconFor(int id) {
        return ImageLoader.load(id == 81 ? "/i/general/inbox_item_new.png" : "/i/general/inbox_item.png", true);
    }

    // --- TODO issue 4: positions, places and POI panels ---

    public boolean hasFix(boolean wait) { return false; }
    public void requestPosition(Object listener, boolean network, int priority, boolean wait) { }
    public String describe(Location l, boolean shortForm, int style, int lines) { return l.getTitle(shortForm); }
    public Panel createPanel(int code, FormScreen owner) { return null; }
    public boolean showPanel(int code) { return false; }
    public void pushHistory(int levels) { }
    public void popHistory(int levels) { }
    public void showPoi(Poi poi, String title, Image icon, String label, String note, PoiProvider provider) { }

    // --- TODO issue 5: route planning ---

    public void openSection(int code) { }
    public boolean checkPosition(boolean wait) { return false; }
    public boolean checkRoute(boolean wait) { return false; }
    public boolean checkTravel(boolean wait) { return false; }
    public void endDirections() { }
    public void openLocation(Location l) { }
    public void openLocation(Location l, FormScreen from) { }
    public void showInput(String name, String text, Location l) { }
    public void setNavigationState(int state) { }
    public void setViewMode(int mode) { }
    public String formatLocation(boolean shortForm, int style) { return ""; }
    public String formatLocation(Location l, boolean shortForm, int style, int lines) { return ""; }
    public Image getIcon() { return ImageLoader.load("/i/general/gps_off.png", true); }
}
