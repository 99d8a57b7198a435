package unnamed;

import java.util.Vector;

/**
 * The route shared by the directions menu (AppController.route) and RouteController: its places
 * (home is the device position, current the destination, selected the start), status (0 none,
 * 1 asked, 2 shown) and the route data read from the server.
 */
public final class RouteState {
    public byte status;
    public Location home = new LocationItem((byte) -1), current = home, selected = home, currentPosition = home, startPoint = home;
    public Location destination, origin, endPoint, requestedFrom, requestedTo;
    public RouteInfo info = new RouteInfo();
    public String[] messages;
    public Vector segmentTypes = new Vector();
    public boolean trafficAvailable, changed;
    public int routeCount, selectedIndex;
    public long requestTime;
    public RouteData routeData = new RouteData();
    public RouteData overlay = new RouteData();
    public RouteData trail = new RouteData();
    public TrackingSource positionSource = new TrackingSource();
    public Travel travel = new Travel();

    public RouteState() {
        home.index = 0;
    }

    public void fillView(MapView view) {
        view.scale = Globals.level;
    }
}
