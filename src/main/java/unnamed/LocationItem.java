/*
 * A concrete Location that behaves according to its type code. getDescription and getIcon pick
 * text and an icon per type, and isSameAs compares the item field by field. readItem deserializes
 * a record into either a LocationItem or, for type 13, a Poi.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class LocationItem extends Location {

    public LocationItem() {
        // The no-argument form uses type -1 with displayMode 3, and duplicate starts from such an
        // instance before copyTo fills it.
        super((byte) -1);
        this.displayMode = 3;
    }

    public LocationItem(byte type) {
        super(type);
    }

    public final Location duplicate() {
        return copyTo(new LocationItem());
    }

    public final String getDescription(boolean oneLine) {
        String text = null;
        switch (type) {
            case 1:  text = label; break;
            case 3:  text = label; break;
            case 4:  text = label; break;
            case 8:  text = label; break;
            case 10: text = label; break;
            case 12:
            case 11:
                // The shared textBuffer is cleared first, and toString gives the caller its own
                // string. The coordinates are joined by a comma for one line, or by a newline
                // otherwise.
                textBuffer.setLength(0);
                textBuffer.append(Convert.toChars(lat, (byte) 0));
                if (oneLine) textBuffer.append(',');
                else textBuffer.append('\n');
                textBuffer.append(Convert.toChars(lon, (byte) 1));
                text = textBuffer.toString();
                break;
            case 16: text = Strings.get(313); break;
            // Types with no case here, such as -1, fall back to string 255.
            default: text = Strings.get(255); break;
        }
        return text;
    }

    public final boolean isSameAs(Location obj) {
        // A failed cast, or a null field on either side, makes the comparison throw; that is
        // reported as not equal instead of being propagated.
        try {
            LocationItem o = (LocationItem) obj;
            return type == o.type && region.equals(o.region) && country.equals(o.country) && city.equals(o.city) && name.equals(o.name) && postalCode.equals(o.postalCode) && street.equals(o.street) && lat == o.lat && lon == o.lon;
        } catch (Exception e) {
            return false;
        }
    }

    public final Image getIcon(boolean isGpsLocation) {
        // Types without a case, including -1, get a null icon.
        Image icon = null;
        switch (type) {
            case 1:  icon = ImageLoader.load("/i/general/house.png", true); break;
            case 3:  icon = ImageLoader.load("/i/general/city.png", true); break;
            case 4:  icon = ImageLoader.load("/i/general/intersection.png", true); break;
            case 8:  icon = ImageLoader.load("/i/general/street.png", true); break;
            case 10: icon = ImageLoader.load("/i/general/post_code.png", true); break;
            case 11: icon = ImageLoader.load("/i/general/pin.png", true); break;
            case 16: icon = ImageLoader.load("/i/general/gps_off.png", true); break;
            case 12:
                if (isGpsLocation) icon = ImageLoader.load("/i/general/gps_fix.png", true);
                else icon = ImageLoader.load("/i/general/gps_off.png", true);
                break;
        }
        return icon;
    }

    public static Location readItem(DataInputStream in) throws IOException {
        // Fields are read in a fixed order: version int, type byte, seven UTF strings, lat and
        // lon, an extra string, four bounds ints and a level byte. A hasExtra flag follows only
        // when version exceeds 1, and type 13 adds a trailing block of Poi fields.
        int version = in.readInt();
        Location item;
        byte type = in.readByte();
        switch (type) {
            case 1:
            case 3: 
            case 4:
            case 8:
            case 10:
            case 11:
            case 12:
            case 16:
            case -1:
                item = new LocationItem(type);
                break;
            case 13:
                item = new Poi();
                break;
            default:
                // An unknown type stops here with an IOException, before any further field is
                // read.
                throw new IOException();
        }
        item.name = in.readUTF();
        item.city = in.readUTF();
        item.region = in.readUTF();
        item.country = in.readUTF();
        item.postalCode = in.readUTF();
        item.street = in.readUTF();
        item.label = in.readUTF();
        item.lat = in.readInt();
        item.lon = in.readInt();
        item.extra = in.readUTF();
        item.minX = in.readInt();
        item.minY = in.readInt();
        item.maxX = in.readInt();
        item.maxY = in.readInt();
        item.level = in.readByte();
        // Version 1 records carry no hasExtra flag, so the field keeps its default.
        if (version > 1) {
            item.hasExtra = in.readBoolean();
        }
        
        if (type == 13) {
            Poi p = (Poi) item;
            p.id = in.readLong();
            p.category = in.readUTF();
            p.phone = in.readUTF();
            p.website = in.readUTF();
            p.email = in.readUTF();
            p.note = in.readUTF();
            p.hours = in.readUTF();
            p.rating = in.readInt();
            p.priceLevel = in.readByte();
            p.ratingCount = in.readInt();
        }
        
        return item;
    }

}
