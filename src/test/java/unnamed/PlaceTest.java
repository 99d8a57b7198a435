/*
 * Checks the place history record store "places". Confirming a search result stores it as the
 * route location, and stored items read back in both the current record layout and the older one.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class PlaceTest {

    static Location lastPlace() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("places", false);
        // The newest record has the id just below the next one to be given out, because MIDP
        // record ids ascend.
        byte[] b = rs.getRecord(rs.getNextRecordID() - 1);
        rs.closeRecordStore();
        return LocationItem.readItem(new DataInputStream(new ByteArrayInputStream(b)));
    }

    @Test
    public void confirmingAPlaceStoresItAndGoesToTheDirections() throws Exception {
        Phone p = PoiTest.start("32.0644,34.7727");
        p.choose(Strings.get(235));
        PoiTest.results(p, 0, 20);
        PlaceDetailScreen d = PoiTest.open(p, "Sinai Corner");
        assertEquals("Har Sinai St, Tel Aviv", d.label);
        assertEquals("32.06440N", new String(d.latChars));
        assertNotNull(d.icon);
        p.paint();
        p.back();
        d = PoiTest.open(p, "Sinai Corner");
        // This command must set the route location to this exact item and add it to the history.
        p.choose(Strings.get(447));
        assertSame(d.item, ((AppController) p.host().getScreen(300)).route.current);
        assertTrue(lastPlace().isSameAs(d.item));
    }

    @Test
    public void storedPlacesReadBackInBothRecordVersions() throws Exception {
        Phone.start(Status.class);
        LocationItem a = new LocationItem((byte) 8);
        a.lat = 3208000;
        a.hasExtra = true;
        PlaceHistory.store(a);
        assertTrue(lastPlace().isSameAs(a));
        RecordStore rs = RecordStore.openRecordStore("places", false);
        byte[] b = rs.getRecord(rs.getNextRecordID() - 1);
        b[3] = 1; // version 1 has no hasExtra flag, the last byte here
        // The shortened copy becomes the newest record, so lastPlace reads it.
        rs.addRecord(b, 0, b.length - 1);
        rs.closeRecordStore();
        Location r = lastPlace();
        assertTrue(r.isSameAs(a) && !r.hasExtra);
        Poi poi = new Poi();
        poi.name = "Sinai Corner";
        poi.street = "Har Sinai St";
        poi.city = "Tel Aviv";
        poi.id = 1001;
        poi.phone = "+972";
        PlaceHistory.store(poi);
        Poi q = (Poi) lastPlace();
        // A Poi stored and read back keeps its type and extra flag; its phone and description are
        // checked below.
        assertTrue(q.isSameAs(poi) && q.hasExtra == poi.hasExtra);
        assertEquals(poi.phone, q.phone);
        assertEquals("Sinai Corner\nHar Sinai St, Tel Aviv", q.getDescription(false));
        assertNotNull(q.getIcon(false));
    }
}
