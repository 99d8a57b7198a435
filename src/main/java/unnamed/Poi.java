/*
 * A point of interest: a Location with an id, category, contact fields and ratings. read takes one
 * record of the server's answer, including its own type byte, then derives title, address and
 * details from the place fields. write appends the POI fields after the Location record. Sameness
 * rests on the id alone, and the icon is looked up by category id.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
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

    /** Reads a POI record of the server's answer (see NavServer's wire format). */
    public void read(DataInputStream in, boolean full, byte version) throws IOException {
        // Overwrites the 13 the constructor set with the record's own type.
        type = in.readByte();
        readFields(in);
        id = in.readLong();
        categoryId = in.readInt();
        category = in.readUTF();
        phone = in.readUTF();
        in.readInt(); // distance: the answer comes sorted by it
        title = name;
        // Streets "A" and "B" city give "A, B"; empty fields still leave the comma.
        address = street + ", " + city;
        details = category;
    }

    /**
     * Clears only the fields read never fills; id, category and place fields stay.
     */
    public void reset() {
        website = email = note = hours = null;
        rating = ratingCount = priceLevel = 0;
    }

    public String getDescription(boolean oneLine) {
        return oneLine ? name : name + '\n' + street + ", " + city;
    }

    public boolean isSameAs(Location other) {
        return other instanceof Poi && ((Poi) other).id == id;
    }

    public Image getIcon(boolean gps) {
        return AppConfig.host.getIconCache().getIcon(categoryId, true);
    }

    public Location duplicate() { return copyTo(new Poi()); }

    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        out.writeLong(id);
        String[] s = {category, phone, website, email, note, hours};
        // Null strings are written as empty ones, so reading them back gives "" and not null.
        for (int i = 0; i < s.length; i++) out.writeUTF(s[i] == null ? "" : s[i]);
        out.writeInt(rating);
        out.writeByte(priceLevel);
        out.writeInt(ratingCount);
    }
}
