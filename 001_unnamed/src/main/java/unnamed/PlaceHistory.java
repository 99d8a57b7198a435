package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The places confirmed: record store "places", one record a place in LocationItem.readItem's
 * format, oldest first.
 */
public final class PlaceHistory {
    public static void store(Location l) {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            l.write(new DataOutputStream(b));
            put("places", b.toByteArray(), false);
        } catch (Exception e) {
        }
    }

    /** Adds data to the record store name, or replaces its one record. */
    static void put(String name, byte[] data, boolean replace) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(name, true);
        if (replace && rs.getNumRecords() > 0) rs.setRecord(1, data, 0, data.length);
        else rs.addRecord(data, 0, data.length);
        rs.closeRecordStore();
    }
}
