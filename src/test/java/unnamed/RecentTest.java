/*
 * Checks the recent-search list of the search form: it starts empty, each search adds its typed
 * name, and picking an entry copies it back into the name field.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class RecentTest {

    @Test
    public void recentSearchTextsFillTheNameField() throws Exception {
        Phone p = PoiTest.start("32.0644,34.7727");
        EntryForm form = (EntryForm) p.screen();
        p.choose(Strings.get(481));
        BaseForm list = (BaseForm) p.screen();
        assertEquals(Strings.get(290), list.title);
        assertEquals(Strings.get(175), list.caption);
        assertEquals(0, list.rows.size());
        p.back();
        String[] names = {"cafe", "grill"};
        for (int i = 0; i < 2; i++) {
            form.fields[2].text = names[i]; // typed
            p.choose(Strings.get(235));
            // The two names give 5 and then 1 result rows (5 - 4 * i).
            PoiTest.results(p, 0, 5 - 4 * i);
            p.back();
        }
        p.choose(Strings.get(481));
        assertEquals("grill", PoiTest.row(p, 0));
        p.select("cafe");
        assertEquals("cafe", form.fields[2].text);
        p.choose(Strings.get(481));
        p.back();
        assertEquals("cafe", form.fields[2].text);
    }
}
