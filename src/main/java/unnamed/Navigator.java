package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * The location controller (screen 499): the GPS location (stand-in: GameContext.hasFix), the cell
 * position, places completed by reverse geocoding, and the place chosen as destination
 * (placeDetail.item).
 */
public final class Navigator extends FormScreen implements Loadable {
    public Location gpsLocation = new LocationItem((byte) 12);
    public Position cellPosition = new Position();
    public PlaceDetailScreen placeDetail;
    private ReverseRequest request;
    private Listener listener;

    public Navigator(int id, AppHost host) {
        super(id, host);
        placeDetail = new PlaceDetailScreen(102, host);
    }

    /** Drops the place request still under way. */
    public void cancelRequest() {
        ((GameContext) host).getConnection().cancel(request);
    }

    public void showOnMap(MapView view, int zoom) {
        view.scale = zoom;
        ((GameContext) host).openLocation(gpsLocation);
    }

    /** The place at lat, lon goes to listener.replaceItem, a failure to listener.showMessage. */
    public void requestLocation(int lat, int lon, Listener listener) {
        this.listener = listener;
        request = new ReverseRequest();
        request.lat = lat;
        request.lon = lon;
        ((GameContext) host).getConnection().send(request, this, 50);
    }

    public void onData(Response r, byte code, byte[] data) {
        if (code != 10) return;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            Location l = new LocationItem(in.readByte());
            l.readFields(in);
            // the nearest known place's address, at the point asked about
            l.lat = ((ReverseRequest) r).lat;
            l.lon = ((ReverseRequest) r).lon;
            listener.replaceItem(l);
        } catch (Exception e) {
            listener.showMessage(Strings.get(36));
        }
    }

    public void onError(Response r, byte code, String message) {
        if (!DialogUtil.handleEvent(code, r, this)) listener.showMessage(DialogUtil.messageFor(code, message));
    }

    public void onClose(Response r) { }

    /** Opens the directions with target as the destination. */
    public void navigateTo(Location target) {
        placeDetail.item = target;
        host.openSection(300);
    }
}
