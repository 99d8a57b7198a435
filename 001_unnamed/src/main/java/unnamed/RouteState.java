package unnamed;

import java.util.Vector;

/** TODO issue 5: the route and its parts. */
public final class RouteState {
    public byte status;
    public Location currentPosition, destination, origin, startPoint, endPoint, requestedFrom, requestedTo, home, current, selected;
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

    public void fillView(MapView view) { }
}
