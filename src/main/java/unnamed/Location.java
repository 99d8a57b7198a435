/*
 * Base of every place: its fields are public values, and subclasses supply the description,
 * sameness, icon and duplicate that the short wrappers forward to. readFields fills the fields
 * from a server record whose type byte was already read, write stores a versioned record of the
 * same fields, and copyTo gives a field-by-field copy that duplicate implementations can build on.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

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

    public String describe(boolean oneLine) { return getDescription(oneLine); }
    public String getTitle(boolean oneLine) { return getDescription(oneLine); }
    public String getLabel() { return label; }
    public String getDetail() { return null; }
    public boolean sameAs(Location other) { return isSameAs(other); }

    /**
     * Copies each field into t and returns t; data is the same array afterwards, so changes to its
     * bytes show in both places.
     */
    protected Location copyTo(Location t) {
        t.type = type; t.level = level; t.kind = kind; t.index = index; t.displayMode = displayMode;
        t.name = name; t.city = city; t.region = region; t.country = country; t.postalCode = postalCode;
        t.street = street; t.label = label; t.extra = extra; t.lat = lat; t.lon = lon; t.minX = minX;
        t.minY = minY; t.maxX = maxX; t.maxY = maxY; t.hasExtra = hasExtra; t.data = data;
        return t;
    }

    /** Reads the fields of the server's PLACE record that follow its type byte. */
    void readFields(DataInputStream in) throws IOException {
        // The order must match the sender's record exactly; a field read out of place shifts every
        // later read.
        name = in.readUTF();
        city = in.readUTF();
        region = in.readUTF();
        country = in.readUTF();
        postalCode = in.readUTF();
        street = in.readUTF();
        label = in.readUTF();
        lat = in.readInt();
        lon = in.readInt();
        extra = in.readUTF();
        minX = in.readInt();
        minY = in.readInt();
        maxX = in.readInt();
        maxY = in.readInt();
        // Signed byte, so values above 127 come back negative.
        level = in.readByte();
        hasExtra = in.readBoolean();
    }

    /** Writes the record that LocationItem.readItem reads, version 2. */
    public void write(DataOutputStream out) throws IOException {
        // The version int and the type byte come first; after them the fields follow readFields'
        // order one for one.
        out.writeInt(2);
        out.writeByte(type);
        // writeUTF throws on a null string, so these fields must stay non-null; they start as
        // empty strings, and any one too long for modified UTF-8 makes write fail.
        String[] s = {name, city, region, country, postalCode, street, label};
        for (int i = 0; i < s.length; i++) out.writeUTF(s[i]);
        out.writeInt(lat);
        out.writeInt(lon);
        out.writeUTF(extra);
        out.writeInt(minX);
        out.writeInt(minY);
        out.writeInt(maxX);
        out.writeInt(maxY);
        out.writeByte(level);
        out.writeBoolean(hasExtra);
    }
}
