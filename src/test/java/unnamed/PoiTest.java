/*
 * Drives the emulated phone through the place search and checks what it shows. start() writes the
 * GPS-Position attribute straight into the emulator's JAD attributes, presets both prompt values
 * and opens the search form. results() blocks until the result list has settled on a given page
 * and row count, and open() picks a row and returns the detail screen once the place view is up.
 * The other tests also call property(), start(), results() and row(), so changing what they do
 * changes those tests too.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.jar.Attributes;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.JadProperties;

public class PoiTest {

    /**
     * Reaches the emulator's private jad field by reflection so a test can change an attribute
     * while the program runs; a null value removes the attribute, which the route tests use to
     * take the fix away.
     */
    static void property(String key, String value) throws Exception {
        Field f = Common.class.getDeclaredField("jad");
        f.setAccessible(true);
        Attributes a = ((JadProperties) f.get(MIDletBridge.getMicroEmulator())).getMainAttributes();
        if (value == null) a.remove(new Attributes.Name(key));
        else a.putValue(key, value);
    }

    /** The POI search panel, from the main menu, with the GPS stand-in at gps. */
    static Phone start(String gps) throws Exception {
        Phone p = Phone.start(Status.class);
        Prompts.user = Prompts.setupValue = "u"; // login and setup are other jobs
        property("GPS-Position", gps);
        p.select(Strings.get(529));
        return p;
    }

    /**
     * All four checks must hold together: both pages of the 40-place search show 20 rows, so only
     * firstIndex (0 or 20) tells the new page from the old one, and focus >= 0 waits for a focused
     * row.
     */
    static BaseForm results(final Phone p, final int first, final int rows) throws Exception {
        Phone.await(new Phone.Condition() {
            public boolean holds() {
                return p.screen().screenCode == 612 && ((PoiScreen) p.host().getScreen(600)).firstIndex == first
                        && ((BaseForm) p.screen()).rows.size() == rows && ((BaseForm) p.screen()).focus >= 0;
            }
        });
        return (BaseForm) p.screen();
    }

    static PlaceDetailScreen open(final Phone p, String name) throws Exception {
        p.select(name);
        Phone.await(new Phone.Condition() {
            public boolean holds() { return p.screen() instanceof PlaceView; }
        });
        return (PlaceDetailScreen) p.host().getScreen(102);
    }

    static String row(Phone p, int i) {
        return ((Component) ((BaseForm) p.screen()).rows.elementAt(i)).text;
    }

    @Test
    public void searchThroughTheCategoryTreePagesAndOpensAPlace() throws Exception {
        Phone p = start("32.0644,34.7727");
        EntryForm form = (EntryForm) p.screen();
        assertEquals(Strings.get(512), form.fields[1].text);
        p.choose(Strings.get(235)); // all 40 places, nearest first
        results(p, 0, 20);
        assertEquals("Sinai Corner", row(p, 0));
        p.choose(Strings.get(429));
        assertEquals(1, results(p, 20, 20).focus);
        p.choose(Strings.get(431));
        results(p, 0, 20);
        p.back();
        p.select(Strings.get(250));
        p.select("Food");
        assertEquals("Cafes", row(p, 1));
        p.back();
        assertEquals("Lodging", row(p, 2));
        p.select("Food");
        p.select("Restaurants");
        // The form fetched before browsing is the one checked, so picking a leaf category must
        // update that same form's first field.
        assertEquals("Restaurants", form.fields[0].text);
        p.choose(Strings.get(235));
        BaseForm page = results(p, 0, 9);
        assertSame(ImageLoader.load("/i/poi/1.png", true), ((Component) page.rows.elementAt(8)).icon);
        PlaceDetailScreen d = open(p, "Dizengoff Grill");
        assertEquals("Dizengoff Grill", d.title);
        assertEquals("50 Dizengoff St, Tel Aviv", d.detailText); // completed by reverse geocoding
    }
}
