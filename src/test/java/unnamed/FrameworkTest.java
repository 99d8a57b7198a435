/*
 * Covers the about screen, the help topics and the settings. It counts painted text lines, reads a
 * private row count through reflection, and checks that settings persist through Globals.load and
 * return to their defaults.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

public class FrameworkTest {

    /** Rows of the painted screen that hold black glyph pixels. */
    static int textLines(int[] px) {
        // Counts runs of consecutive rows that hold at least one pure black pixel in the 176 by
        // 176 buffer from Phone.paint. For example, dark rows 10 to 14 and 20 to 22 give 2.
        int lines = 0;
        boolean inLine = false;
        for (int y = 0; y < 176; y++) {
            boolean dark = false;
            // Only the low 24 bits are compared, so alpha is ignored; the inner loop stops at the
            // first black pixel.
            for (int x = 0; x < 176 && !dark; x++) dark = (px[y * 176 + x] & 0xFFFFFF) == 0;
            if (dark && !inLine) lines++;
            inLine = dark;
        }
        return lines;
    }

    @Test
    public void aboutShowsTheIdentifiersFromTheDescriptor() throws Exception {
        Phone p = Phone.start(Status.class);
        p.choose(Strings.get(355));
        assertTrue(p.screen() instanceof AboutScreen);
        assertEquals("356938035643809", Globals.imei);
        assertEquals(425010123456789L, Globals.imsi);
        // the title, eight identifier lines and the about text
        int lines = textLines(p.paint());
        assertTrue("lines " + lines, lines >= 10);
        p.back();
        assertTrue(p.screen() instanceof MainMenuScreen);
    }

    @Test
    public void everyHelpTopicShowsItsRows() throws Exception {
        Phone p = Phone.start(Status.class);
        p.choose(Strings.get(576));
        assertTrue(p.screen() instanceof TopicView);
        // itemCount is a declared field of TopicView, read with access forced.
        Field count = TopicView.class.getDeclaredField("itemCount");
        count.setAccessible(true);
        int[] topics = {100, 300, 499, 600, 601, 602, 650, 610, 651, 910};
        for (int i = 0; i < topics.length; i++) {
            p.host().navigate(topics[i], 3);
            assertTrue("topic " + topics[i], count.getInt(p.screen()) > 0);
        }
        // topic 100 with every feature on has seven rows, past the five preallocated
        p.host().navigate(100, 0);
        assertEquals(7, count.getInt(p.screen()));
    }

    @Test
    public void settingsToggleRestoreAndSurviveARestart() throws Exception {
        Phone p = Phone.start(Status.class);
        p.select(Strings.get(530));
        assertTrue(p.screen() instanceof SettingsScreen);
        p.select(Strings.get(533));
        assertFalse(Globals.ttsOn);
        p.select(Strings.get(490));
        assertEquals(4, Globals.routeOptions);
        // The in-memory values are changed so that only a reload from the record store can bring
        // the toggled values back.
        Globals.ttsOn = true;
        Globals.routeOptions = 0;
        Globals.load(p.host());
        assertFalse("kept in the record store", Globals.ttsOn);
        assertEquals(4, Globals.routeOptions);
        // This command restores the defaults: speech on and Config.defaultRouteOptions.
        p.choose(Strings.get(381));
        assertTrue(Globals.ttsOn);
        assertEquals(Config.defaultRouteOptions, Globals.routeOptions);
        // row returns null when no row has the text, so a missing row fails here with a
        // NullPointerException.
        assertSame("the rows show the restored values", row(p, Strings.get(533)).icon, row(p, Strings.get(455)).icon);
    }

    static Component row(Phone p, String text) {
        BaseForm form = (BaseForm) p.screen();
        for (int i = 0; i < form.rows.size(); i++) {
            if (text.equals(((Component) form.rows.elementAt(i)).text)) return (Component) form.rows.elementAt(i);
        }
        return null;
    }
}
