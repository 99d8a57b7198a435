package unnamed;

/** TODO issue 4: the location controller. */
public final class Navigator extends FormScreen {
    public Location gpsLocation;
    public Position cellPosition = new Position();
    public PlaceDetailScreen splashPanel;

    public Navigator(int id, AppHost host) { super(id, host); }

    public void resetSession() { }
    public void showOnMap(MapView view, int zoom) { }
    public void requestLocation(int lat, int lon, Listener listener) { }
    public void navigateTo(Location target) { }
}
