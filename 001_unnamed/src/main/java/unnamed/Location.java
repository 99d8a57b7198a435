package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A place: its type, address fields, label and coordinates (degrees times 100000).
 */
public abstract class Location {

    protected static final StringBuffer textBuffer = new StringBuffer();

    public byte type, level;
    public int kind = -1, index = -1, displayMode;
    public String name = "", city = "", region = "", country = "", postalCode = "", street = "", label = "", extra = "";
    public int lat, lon, minX, minY, maxX, maxY;
    public boolean hasExtra;
    public byte[] data;

    protected Location(byte type) {
        this.type = type;
    }

    public abstract String getDescription(boolean oneLine);
    public abstract boolean isSameAs(Location other);
    public abstract Image getIcon(boolean isGpsLocation);
    public abstract Location duplicate();

    // TODO issue 4: the rest of a place's behaviour
    public String describe(boolean oneLine) { return getDescription(oneLine); }
    public String getTitle(boolean oneLine) { return getDescription(oneLine); }
    public String getLabel() { return label; }
    public String getDetail() { return null; }
    public boolean sameAs(Location other) { return isSameAs(other); }

    protected Location copyTo(Location target) {
        return target;
    }
}
