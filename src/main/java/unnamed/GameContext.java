package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The host's program side: the controllers kept by code, the views made for them, the server
 * connection, the data store and the language settings.
 */
public final class GameContext extends AppHost implements Runnable {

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
                case 400: {
                    RouteController r = new RouteController(400, this);
                    AppController a = (AppController) getScreen(300);
                    r.routeState = a.route;
                    r.routeConfig = a.prefs;
                    r.refreshTimer = new Ticker();
                    s = r;
                } break;
                case 499: s = navigator = new Navigator(499, this); break;
                case 102: s = new PlaceDetailScreen(102, this); break;
                case 600: getScreen(499); s = new PoiScreen(600, this); break;
                case 601: s = new AddressController(601, this); break;
                case 701: case 702: s = new ItemList(code, this); break;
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
        if (s != null && views.get(s) == (model == null ? this : model)) return s;
        switch (code) {
            case 1: s = new AboutScreen(1); break;
            case 5: s = new MainMenuScreen(5, model); break;
            case 9: s = new SettingsScreen(9, model); break;
            case 100: s = new TopicView(100, model); break;
            case 102: s = new PlaceView(102, model); break;
            case 101: s = new MapScreen.View(model); break;
            case 203: s = new PromptScreen(203, model); break;
            case 300: s = new DirectionsMenuScreen(300, model); break;
            case 402: s = new NavigationScreen.View(model); break;
            case 405: s = new ActionMenuScreen(405, model); break;
            case 505: s = new EntryView(505, model); break;
            case 601: s = new ConfigForm(601, model); break;
            case 700: s = new ItemListScreen(700, model); break;
            default: return null;
        }
        views.put(key, s);
        views.put(s, model == null ? this : model);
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

    /**
     * The start's downloads: the inbox, then task 214 when a resource folder is missing; it sets
     * mode 1 (Globals.ready), as the start does when none is.
     */
    public void run() {
        Inbox.fetch(this);
        ResourceUpdateTask task = (ResourceUpdateTask) getTask(214);
        if (task.isMissing()) {
            task.languageCode = task.pendingLanguage = languageSettings.language;
            task.run();
        } else {
            setMode(1);
        }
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

    // --- positions, places and POI panels ---

    private final Panel[] panels = new Panel[3];
    /** Levels of the category tree below its root that the category list went down. */
    int levels;

    /** The GPS stand-in: app property GPS-Position "lat,lon" (degrees); none set, no fix. */
    public boolean hasFix(boolean wait) {
        Position p = new Position();
        Location l = ((Navigator) getScreen(499)).gpsLocation;
        if (!p.read(getProperty("GPS-Position"))) return false;
        l.lat = p.lat;
        l.lon = p.lon;
        return true;
    }

    /**
     * The cell position (stand-in: app property Cell-Position "lat,lon") as an approximate place
     * for listener.onLocation; message 76 when it is not known.
     */
    public void requestPosition(Object listener, boolean network, int priority, boolean wait) {
        Position c = ((Navigator) getScreen(499)).cellPosition;
        if (network && c.read(getProperty("Cell-Position"))) {
            Location l = new LocationItem((byte) 16);
            Encoder e = new Encoder();
            e.encode(c);
            l.data = e.data;
            l.name = e.text;
            l.lat = c.lat;
            l.lon = c.lon;
            ((Selectable) listener).onLocation(l);
        } else {
            showMessage(null, Strings.get(76), 4);
        }
    }

    public String describe(Location l, boolean shortForm, int style, int lines) { return l.getTitle(shortForm); }

    /** Panel 610 (search), 611 (categories) or 612 (results) of the POI search. */
    public Panel createPanel(int code, FormScreen owner) {
        Panel p = code == 610 ? new EntryForm(code) : new Panel(code, null);
        p.owner = (PoiScreen) owner;
        return panels[code - 610] = p;
    }

    /** Goes back to the panel if it is shown or in the history. */
    public boolean showPanel(int code) {
        Panel p = panels[code - 610];
        if (p == null || p != current && !history.contains(p)) return false;
        show(p);
        return true;
    }

    public void pushHistory(int n) { levels += n; }

    /** Up n levels of the category tree. */
    public void popHistory(int n) {
        PoiScreen s = (PoiScreen) getScreen(600);
        for (; n > 0 && levels > 0; n--, levels--) s.category = s.category.parent;
    }

    public void showPoi(Poi poi, String title, Image icon, String label, String note, PoiProvider provider) {
        ((PlaceDetailScreen) getScreen(102)).open(poi, title, icon, label, note, provider);
    }

    /** The directions menu (300), to the place confirmed last. */
    public void openSection(int code) {
        AppController a = (AppController) getScreen(code);
        Location l = ((Navigator) getScreen(499)).placeDetail.item;
        if (l != null) a.route.current = l;
        showScreen(code, a);
    }

    /** True with a position fix (hasFix); the route's home takes the GPS location's place. */
    public boolean checkPosition(boolean wait) {
        Location h = ((AppController) getScreen(300)).route.home;
        boolean fix = hasFix(wait);
        if (fix) {
            h.lat = navigator.gpsLocation.lat;
            h.lon = navigator.gpsLocation.lon;
        }
        h.type = (byte) (h.kind = fix ? 12 : -1);
        return fix;
    }

    /** As checkPosition, with a message when the position is not known. */
    public boolean checkRoute(boolean wait) {
        if (checkPosition(wait)) return true;
        showMessage(null, Strings.get(76), 4);
        return false;
    }

    public boolean checkTravel(boolean wait) { return checkRoute(wait); }

    /** Leaving the directions menu drops the destination chosen there. */
    public void endDirections() {
        RouteState r = ((AppController) getScreen(300)).route;
        r.current = r.home;
    }

    /** The map (101) on l. */
    public void openLocation(Location l) {
        MapScreen m = (MapScreen) getScreen(101);
        m.location = l;
        showScreen(101, m);
    }

    public void openLocation(Location l, FormScreen from) { openLocation(l); }

    /** Asks a name for the place (prefilled with name) and saves it under that name. */
    public void showInput(String name, String text, final Location l) {
        ChoiceWidget w = new ChoiceWidget(null, 0, -1) {
            public void setText(String t) {
                Location c = l.duplicate();
                c.label = t;
                PlaceHistory.store(c);
            }
        };
        w.label = Strings.get(200);
        w.text = name;
        editText(w);
    }

    /** The navigation state shows as the title bar's indicator. */
    public void setNavigationState(int state) { setIndicator(state); }
    public void setViewMode(int mode) { Globals.viewMode = mode; }

    /** The device position, as the route's home. */
    public String formatLocation(boolean shortForm, int style) {
        checkPosition(false);
        return formatLocation(((AppController) getScreen(300)).route.home, shortForm, style, 1);
    }

    public String formatLocation(Location l, boolean shortForm, int style, int lines) {
        return describe(l, shortForm || lines < 2, style, lines);
    }

    public Image getIcon() {
        return ImageLoader.load(checkPosition(false) ? "/i/general/gps_fix.png" : "/i/general/gps_off.png", true);
    }
}
