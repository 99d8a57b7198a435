/*
 * Exercises the directions menu, routes, the traffic list and the map row against the server's
 * route answers, reaching the app's AppController and its RouteState through the host. Each test
 * calls start() first, which presets both prompt values so no login is asked, clears
 * navigationActive, sets a fix and puts a fixed intersection in app.route.current as the
 * destination. gps() changes the fix mid-test through the JAD attribute, and place() builds
 * destinations with coordinates in degrees times 100000. item() and findItem() work a menu by
 * label rather than by position.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class RouteTest {

    Phone p;
    AppController app;

    /** The phone with a fix at 22 Rothschild Blvd and, as destination, Dizengoff St & Ben Gurion Blvd. */
    void start() throws Exception {
        p = Phone.start(Status.class);
        Prompts.user = Prompts.setupValue = "t";
        Globals.navigationActive = false;
        app = (AppController) p.host().getScreen(300);
        gps("32.0625,34.771");
        // 3208700 and 3477400 are 32.087 and 34.774 degrees, about 2.7 km north and 0.3 km east of
        // the fix at 32.0625,34.771.
        app.route.current = place(4, "Dizengoff St & Ben Gurion Blvd, Tel Aviv", 3208700, 3477400);
    }

    static void gps(String at) throws Exception {
        PoiTest.property("GPS-Position", at);
    }

    static Location place(int type, String label, int lat, int lon) {
        Location l = new LocationItem((byte) type);
        l.label = label;
        l.lat = lat;
        l.lon = lon;
        return l;
    }

    void awaitList() throws Exception {
        Phone.await(new Phone.Condition() {
            public boolean holds() { return p.screen() instanceof ActionMenuScreen; }
        });
    }

    void awaitOverlay(final int overlay) throws Exception {
        Phone.await(new Phone.Condition() {
            public boolean holds() { return p.host().overlay == overlay; }
        });
    }

    /** Focuses the list's item labelled by textId and fires it. */
    void item(int textId) {
        MenuScreen m = (MenuScreen) p.screen();
        // If no item has the label, findItem gives null and indexOf makes selected -1.
        m.selected = m.items.indexOf(findItem(m, textId));
        p.key(Phone.FIRE);
    }

    static ButtonItem findItem(MenuScreen m, int textId) {
        for (int i = 0; i < m.items.size(); i++) {
            if (Strings.get(textId).equals(((ButtonItem) m.items.elementAt(i)).label)) return (ButtonItem) m.items.elementAt(i);
        }
        return null;
    }

    @Test
    public void directionsMenuShowsPositionAndDestinationAndItsRowsAct() throws Exception {
        start();
        Globals.ready = true;
        p.select(Strings.get(471));
        DirectionsMenuScreen d = (DirectionsMenuScreen) p.screen();
        java.lang.reflect.Field f = DirectionsMenuScreen.class.getDeclaredField("locationText");
        f.setAccessible(true);
        // The position text is a private char array; the fix 32.0625,34.771 is shown with five
        // decimals and hemisphere letters.
        assertEquals("32.06250N,34.77100E", new String((char[]) f.get(d)));
        assertEquals("Dizengoff St & Ben Gurion Blvd, Tel Aviv", ((Component) d.rows.elementAt(0)).text);
        p.select(Strings.get(446));
        assertSame(app.route.current, ((MapScreen) p.host().getScreen(101)).location);
        p.back();
        Location dest = app.route.current;
        // With a destination at 0,0 the map row gives message 75 instead of the map; FIRE
        // dismisses it before the real destination is restored.
        app.route.current = place(8, "Nowhere St", 0, 0);
        p.select(Strings.get(446));
        assertEquals(Strings.get(75), p.host().overlayText);
        p.key(Phone.FIRE);
        app.route.current = dest;
        p.choose("Drive from");
        awaitList();
        // Driving from the destination swaps the ends: from holds the destination's label, and to
        // holds the label of the place nearest the fix, as sent back by the server.
        assertEquals("Dizengoff St & Ben Gurion Blvd, Tel Aviv", app.route.routeData.from);
        assertEquals("22 Rothschild Blvd, Tel Aviv", app.route.routeData.to);
    }

    @Test
    public void routeIsShownAndErrorsWaitsAndCancelRestoreTheStatus() throws Exception {
        start();
        p.select(Strings.get(471));
        p.choose(Strings.get(433));
        awaitList();
        RouteState r = app.route;
        // The request leaves status at 2 and does not switch navigationActive on.
        assertEquals(2, r.status);
        assertFalse(Globals.navigationActive);
        p.back();
        String text = ((NavigationScreen.View) p.screen()).nav.text();
        assertTrue(text, text.startsWith("22 Rothschild Blvd, Tel Aviv - Dizengoff St & Ben Gurion Blvd, Tel Aviv\n3.4 km, 11 min (+5 min)\n! Dizengoff St\n"));
        assertTrue(text, text.endsWith("Head north, 3.1 km\nTurn right and head east, 0.3 km\nArrive at Dizengoff St & Ben Gurion Blvd, Tel Aviv"));
        p.back();
        // no fix while the route is kept: the request waits for a position, then gives up
        gps(null);
        p.select(Strings.get(427));
        assertEquals(Strings.get(141), p.host().overlayText);
        awaitOverlay(AppHost.NONE);
        assertEquals(2, r.status);
        // the server refuses a route to the position itself
        gps("32.0625,34.771");
        // This destination has exactly the fix's coordinates, so origin and destination are equal
        // and the server answers with code -50.
        app.route.current = place(1, "22 Rothschild Blvd, Tel Aviv", 3206250, 3477100);
        p.select(Strings.get(427));
        awaitOverlay(AppHost.MESSAGE);
        assertEquals(DialogUtil.messageFor((byte) -50, null), p.host().overlayText);
        assertEquals(2, r.status);
        p.key(Phone.FIRE);
        // cancelling the wait clears the route
        gps(null);
        p.select(Strings.get(427));
        p.back();
        assertEquals(0, r.routeData.steps.length);
        // Sleeping 1.2 s gives a pending timer time to run before status is read.
        Thread.sleep(1200);
        assertEquals("the wait's timer went with it", 0, r.status);
    }

    @Test
    public void trafficListPagesThroughTheEventsOnTheRoute() throws Exception {
        start();
        p.select(Strings.get(471));
        p.select(Strings.get(427));
        awaitList();
        ActionMenuScreen m = (ActionMenuScreen) p.screen();
        final TrafficList t = ((RouteController) p.host().getScreen(400)).navigator.trafficScreen;
        assertEquals(2, t.page.count);
        assertEquals("Dizengoff St", t.page.items[0].label);
        assertFalse(findItem(m, 431).enabled);
        m.selected = m.items.indexOf(findItem(m, 431));
        p.choose(Strings.getInstance().get("cmd_11"));
        assertEquals("a greyed item does not act", 0, t.page.index);
        // 51, 57 and 49 are the MIDP key codes of the digit keys 3, 9 and 1; here 3 moves to the
        // next traffic page, 9 goes back to the first, and 1 leaves for the navigation view.
        p.key(51);
        assertEquals(1, t.page.index);
        java.lang.reflect.Field f = ActionMenuScreen.class.getDeclaredField("pageBar");
        f.setAccessible(true);
        assertEquals("Ben Gurion Blvd", new String(((TextBlock) f.get(m)).content));
        p.key(57);
        assertEquals(0, t.page.index);
        // Item 425 turns offline mode on, which greys item 429; cmd_6 turns it off again.
        item(425);
        assertTrue(t.offline);
        assertFalse(findItem(m, 429).enabled);
        p.choose(Strings.getInstance().get("cmd_6"));
        assertFalse(t.offline);
        p.key(51);
        // After item 421 on page 1, the test waits for the index to return to 0 with the menu back
        // on screen.
        item(421);
        Phone.await(new Phone.Condition() {
            public boolean holds() { return t.page.index == 0 && p.screen() instanceof ActionMenuScreen; }
        });
        p.key(49);
        assertTrue(p.screen() instanceof NavigationScreen.View);
        assertTrue(((NavigationScreen.View) p.screen()).nav.text().indexOf("\n! Dizengoff St\n") > 0);
    }

    @Test
    public void mapRowOpensTheMapAtThePosition() throws Exception {
        start();
        p.select(Strings.get(469));
        assertTrue(p.screen() instanceof MapScreen.View);
        assertEquals(3206250, ((MapScreen.View) p.screen()).map.location.lat);
        p.back();
        gps(null);
        p.select(Strings.get(469));
        assertEquals(Strings.get(76), p.host().overlayText);
    }

    @Test
    public void walkAsksTheServerForAWalkingRoute() throws Exception {
        start();
        p.select(Strings.get(471));
        p.select(Strings.get(428));
        awaitList();
        RouteData d = app.route.routeData;
        // Walking time without the traffic delay must be distance / 1.4 rounded, e.g. 3500 m gives
        // 2500 s; Math.round returns a long, so both sides compare as long.
        assertEquals(Math.round(d.distance / 1.4), d.time - d.delay);
    }
}
