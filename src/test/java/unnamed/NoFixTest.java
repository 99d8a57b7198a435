/*
 * Checks the point-of-interest search without a GPS fix. With network location off it shows one
 * message, and with it on but no cell position it shows another. With a cell position it lists
 * results near that position.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class NoFixTest {

    @Test
    public void withoutAFixTheSearchUsesTheCellPositionOrSaysWhy() throws Exception {
        Phone p = PoiTest.start(null);
        assertEquals(Strings.get(314), ((EntryForm) p.screen()).fields[1].text);
        PoiTest.property("Network-Location", "false");
        Globals.load(p.host());
        p.choose(Strings.get(235));
        assertEquals(Strings.get(105), p.host().overlayText);
        PoiTest.property("Network-Location", null);
        Globals.load(p.host());
        p.key(Phone.FIRE);
        p.choose(Strings.get(235));
        assertEquals(Strings.get(76), p.host().overlayText);
        p.key(Phone.FIRE);
        PoiTest.property("Cell-Position", "40.7575,-73.9858");
        p.choose(Strings.get(235));
        p.choose(Strings.get(235));
        PoiTest.results(p, 0, 20);
        assertEquals("Times Square Diner", PoiTest.row(p, 0));
    }
}
