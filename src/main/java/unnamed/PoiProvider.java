package unnamed;

import javax.microedition.lcdui.Image;

/** A source of points of interest. */
public interface PoiProvider {
    int getSelected();
    int getRetry();
    int getStatus();
    void onLocations(Location[] locations, int count);
    Image poiImage(Poi poi);
}
