package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * The places confirmed: record store "places", one record a place in LocationItem.readItem's
 * format, oldest first.
 */
public final class PlaceHistory {
    public static void store(Location l) {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            l.write(new DataOutputStream(b));
            DataStore.save("places", b.toByteArray(), false);
        } catch (Exception e) {
        }
    }
}
