/*
 * Checks the screen the program starts on: the back command's label, seven rows in a fixed order
 * each with an icon, and that painting draws text.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class MainMenuTest {

    @Test
    public void startShowsTheMainMenuRowsInPlatformFourOrder() throws Exception {
        Phone p = Phone.start(Status.class);
        BaseForm menu = (BaseForm) p.screen();
        assertEquals(Strings.get(398), p.host().viewBack.getLabel());
        assertTrue(menu instanceof MainMenuScreen);
        String[] expected = {Strings.get(469), Strings.get(529), Strings.get(471), Strings.get(472),
                Strings.get(511), Strings.get(525), Strings.get(530)};
        assertEquals(expected.length, menu.rows.size());
        for (int i = 0; i < expected.length; i++) {
            Component row = (Component) menu.rows.elementAt(i);
            assertEquals(expected[i], row.text);
            assertNotNull(row.icon);
        }
        int[] px = p.paint();
        int dark = 0;
        // More than 200 pure black pixels in the 176 by 176 paint counts as text drawn with the
        // glyph sheets.
        for (int i = 0; i < px.length; i++) if ((px[i] & 0xFFFFFF) == 0) dark++;
        assertTrue("text drawn with the glyph sheets", dark > 200);
    }
}
