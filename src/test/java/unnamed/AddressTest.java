/*
 * Drives the address entry form end to end on the emulated phone: it picks a country, types fields
 * through the platform text box, runs the search against the local server and checks the route
 * location. It does this once in street-and-number mode and once, from the directions menu, in
 * cross-street mode.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class AddressTest {
    Phone p;
    GameContext h;
    AppController app;
    ConfigForm f;

    /** Waits until: 0 the phone shows the host, 1 something else, 2 the form, 3 a message, 4 a location. */
    Object until(final int what) throws Exception {
        Phone.await(new Phone.Condition() {
            public boolean holds() {
                // Modes 0 and 1 compare the displayed item with the host. The returned displayable
                // lets callers cast the text box or list that replaced the host.
                return what < 2 ? (p.da.getCurrent() == h) == (what == 0) : what == 2 ? h.current instanceof ConfigForm
                        : what == 3 ? h.overlay == AppHost.MESSAGE : app.route.current != null;
            }
        });
        return p.da.getCurrent();
    }

    void enter() throws Exception {
        ((AddressController) h.getScreen(601)).enter(app);
        until(2);
        f = (ConfigForm) h.current;
    }

    /** Types into field w through the Edit command's text box. */
    void type(int w, String text) throws Exception {
        // Focus is set by the widget's row index, because widget numbers and row positions differ.
        f.setFocus(f.rows.indexOf(f.widgets[w]), true);
        f.runCommand(9);
        TextBox box = (TextBox) until(1);
        box.setString(text);
        h.commandAction(h.okCommand, box);
        // Waiting for the host to come back ensures the typed text has been taken before the next
        // step.
        until(0);
    }

    void search(int type) throws Exception {
        // Clearing the location first makes until(4) wait for the new search result rather than
        // see the old one.
        app.route.current = null;
        p.choose(Strings.get(370));
        until(4);
        assertEquals(type, app.route.current.type);
    }

    @Test
    public void addressEntrySearchesBothModesAndSetsTheRouteLocation() throws Exception {
        p = Phone.start(Status.class);
        h = p.host();
        Prompts.user = Prompts.setupValue = "x";
        app = (AppController) h.getScreen(300);
        enter();
        assertEquals("Israel", f.widgets[0].text);
        assertNotNull(f.widgets[0].icon);
        p.choose(Strings.get(450));
        p.select("United States");
        assertSame(f, p.screen());
        assertEquals("United States", f.widgets[0].text);

        // A search with neither city nor street only shows a message, and fire dismisses it.
        p.choose(Strings.get(370));
        until(3);
        assertEquals("Please enter a city or street.", h.overlayText);
        p.key(Phone.FIRE);

        // mode 4: street and house number; the cross street is marked unused
        assertTrue(f.widgets[3].hasFlag(4) && !f.widgets[5].hasFlag(4));
        type(1, "Boston");
        for (int i = 0; i < f.buttons.size(); i++) {
            ButtonItem b = (ButtonItem) f.buttons.elementAt(i);
            // Only a button with a negative command and this label is chosen; the assertion below
            // shows that it empties the city field.
            if (b.command < 0 && b.label.equals(Strings.get(449))) f.choose(b);
        }
        assertNull(f.widgets[1].text);
        type(1, "New York");
        type(2, "Broadway");
        type(5, "1500");
        search(1);
        assertEquals("1500 Broadway, New York", app.route.current.label);
        assertEquals(4075700, app.route.current.lat);

        // from the directions menu's location row, mode 5: street and cross street
        ((BaseForm) p.screen()).setFocus(0, true);
        p.key(Phone.FIRE);
        until(2);
        p.choose(Strings.get(402));
        enter();
        assertTrue(!f.widgets[3].hasFlag(4) && f.widgets[5].hasFlag(4));
        // the city field's lookup offers the city found before
        f.setFocus(f.rows.indexOf(f.widgets[1]), true);
        p.key(Phone.FIRE);
        // The lookup is a platform List whose first entry is the city found by the earlier search.
        List list = (List) until(1);
        assertEquals("New York", list.getString(0));
        p.da.commandAction(List.SELECT_COMMAND, list);
        until(0);
        assertEquals("New York", f.widgets[1].text);
        type(2, "Broadway");
        type(3, "W 42nd St");
        search(4);
    }
}
