package unnamed;

/**
 * The main menu's controller (screen 5): its rows' jobs and the settings that need more than a
 * flag flipped.
 */
public final class MainController extends FormScreen {

    public MainController(int id, AppHost host) {
        super(id, host);
    }

    public void toggleRouteOption(int mask) {
        Globals.routeOptions ^= mask;
        host.applySettings();
    }

    public void toggleVoiceOption(int mask) {
        Globals.voiceOptions ^= mask;
        host.applySettings();
    }

    public void setMapEngine(boolean on) {
        Globals.mapEngineOn = on;
        host.applySettings();
    }

    public void setServiceEnabled(boolean enabled) {
        Globals.serviceEnabled = enabled;
    }

    /** The POI search panel (610); the search starts near the GPS location, in all categories. */
    public void openPoi() {
        GameContext g = (GameContext) host;
        PoiScreen p = (PoiScreen) g.getScreen(600);
        if (p.pois == null) {
            p.setSource(p);
            p.listener = (AddressController) g.getScreen(601);
            p.setCategory(AppState.getInstance().getCategories().find(0));
            p.setLocation(g.navigator.gpsLocation);
            p.initState();
        }
        g.show(p.searchPanel);
    }

    /** The directions menu (300). */
    public void openPlan() {
        host.showScreen(300, ((GameContext) host).getScreen(300));
    }

    /** The map (101) at the device position, when it is known. */
    public void openMap() {
        GameContext g = (GameContext) host;
        if (g.checkRoute(true)) g.openLocation(((AppController) g.getScreen(300)).route.home);
    }

    /** Asks the billing service for the upgrade and shows its answer. */
    public void openUpgrade() {
        Globals.active = Billing.pay();
        host.showMessage(Strings.get(525), Strings.get(Globals.active ? 184 : 21), 1);
    }

    public void openAddressBook() {
        ((ItemList) ((GameContext) host).getScreen(702)).setActive(true);
    }

    public void openInbox() {
        ((ItemList) ((GameContext) host).getScreen(701)).setActive(true);
    }
}
