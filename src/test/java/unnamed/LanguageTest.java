/*
 * Checks a language change when resource entries are missing. Three keys are removed first, then
 * the test waits for the report message and checks the folders and the saved language. Finally it
 * restarts the MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class LanguageTest {

    @Test
    public void choosingTheOtherLanguageDownloadsTheMissingFoldersAndReports() throws Exception {
        final Phone p = Phone.start(Status.class);
        final GameContext h = p.host();
        assertTrue("the start loaded the missing folders", Globals.ready && h.store.isLoaded("countries"));
        for (String k : new String[] {"sounds.ver", "images.ver", "countries/countries.txt"}) h.store.remove(k);
        p.select(Strings.get(530));
        p.select(TextCodec.convert("en"));
        Phone.await(new Phone.Condition() {
            public boolean holds() {
                return h.overlay == AppHost.MESSAGE;
            }
        });
        assertEquals(Strings.get(54, "<app_name>", AppConfig.appName), h.overlayText);
        assertEquals("he", h.languageSettings.language);
        assertNotNull(h.store.get("countries/countries.txt"));
        assertTrue(h.store.isLoaded("sounds"));
        assertTrue("bundled folders are marked loaded", h.store.isLoaded("images") && h.store.isLoaded("poi"));
        h.languageSettings.language = null;
        h.languageSettings.load();
        // load reads the saved value back after the field is cleared, so the language is stored
        // rather than only held in memory.
        assertEquals("he", h.languageSettings.language);
        Status restarted = new Status();
        MIDletBridge.setCurrentMIDlet(restarted);
        // A second MIDlet instance is started through the bridge. The Hebrew-labelled row must
        // exist on its screen, or select throws.
        MIDletBridge.getMIDletAccess(restarted).startApp();
        p.select("העדפות");
    }
}
