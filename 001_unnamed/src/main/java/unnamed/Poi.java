package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/** A point of interest (type 13). */
public final class Poi extends Location {

    public long id;
    public int categoryId, rating, ratingCount;
    public byte priceLevel, sourceType;
    public String category, phone, website, email, note, hours, title, address, details;

    public Poi() {
        super((byte) 13);
    }

    // TODO issue 4
    public void read(DataInputStream in, boolean full, byte version) throws IOException { }
    public void reset() { }
    public String getDescription(boolean oneLine) { return title; }
    public boolean isSameAs(Location other) { return false; }
    public Image getIcon(boolean gps) { return null; }
    public Location duplicate() { return this; }
}
