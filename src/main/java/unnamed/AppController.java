package unnamed;

/**
 * The directions menu's controller (screen 300): the route's places and the route requests made
 * from the menu through RouteController (400), which shares route and prefs.
 */
public final class AppController extends FormScreen {
    public RouteState route = new RouteState();
    public RouteSettings prefs = new RouteSettings();
    public AddressController addressEntry;
    public FormScreen selected;
    public int screenMode, shownPositionFix;
    public boolean dirty;

    public AppController(int id, AppHost host) { super(id, host); }

    /**
     * Asks for the route from the start to the destination: mode 0 drive, 1 walk, 2 preview,
     * 3 traffic on the route, 4 drive from the destination to the start. Drive and walk follow
     * the route; from and variant are kept in prefs, while the request sends the walk option,
     * the two places, traffic, the route options setting and follow mode.
     */
    public void go(int mode, boolean from, boolean variant) {
        RouteController rc = (RouteController) ((GameContext) context).getScreen(400);
        refresh();
        Location a = route.selected, b = route.current;
        if (mode == 4) {
            a = b;
            b = route.selected;
        }
        prefs.extraOption = mode == 1 ? 1 : 0;
        prefs.primaryOption = from ? 1 : 0;
        prefs.secondaryOption = variant ? 1 : 0;
        route.startPoint = a;
        route.endPoint = b;
        rc.savedState = route.status;
        route.status = 1;
        byte v = rc.validateEndpoints(a, b);
        if (v == 0) rc.calculateRoute(a, b, mode < 2);
        else if (v == -1) rc.startRoute(false, false, mode < 2);
        else route.status = rc.savedState;
    }

    /**
     * Reads the position fix into home and prefs.positionFix (1 with a fix). A place chosen
     * elsewhere becomes a route end: index 0, and its type as kind when it has coordinates.
     */
    public void refresh() {
        prefs.positionFix = ((GameContext) context).checkPosition(false) ? 1 : 0;
        route.travel.mode = route.selected == route.home ? 0 : 1;
        Location c = route.current;
        if (c.index < 0) {
            c.index = 0;
            if (c.lat != 0 || c.lon != 0) c.kind = c.type;
        }
    }
}
