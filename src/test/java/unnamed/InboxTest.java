/*
 * Checks the inbox and the address book on the started program. Entry icons change as entries are
 * read, the main menu's inbox icon follows, and read marks survive a refetch. Places named through
 * the input box are listed newest first.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class InboxTest {

    static Component row(Phone p, int i) {
        return (Component) ((BaseForm) p.screen()).rows.elementAt(i);
    }

    @Test
    public void inboxOpensAndNavigatesItsEntriesAndMarksThemRead() throws Exception {
        Phone p = Phone.start(Status.class);
        GameContext h = p.host();
        Screen menu = p.screen();
        // Row 4 of the main menu is the inbox row, which starts with the new-mail icon.
        assertSame(ImageLoader.load("/i/general/inbox_new.png", true), row(p, 4).icon);
        p.select(Strings.get(511));
        ItemList inbox = (ItemList) h.getScreen(701);
        assertSame(h.iconFor(81), row(p, 0).icon);
        assertSame(h.iconFor(80), row(p, 1).icon);
        p.select("Dana: dinner here at eight?");
        assertTrue(p.screen() instanceof EntryView);
        assertEquals("Dana: dinner here at eight?", row(p, 0).text);
        assertTrue(row(p, 1).text.indexOf("Dizengoff") >= 0);
        p.back();
        // The opened entry now shows the icon that the other entry showed before.
        assertSame(h.iconFor(80), row(p, 0).icon);
        ((BaseForm) p.screen()).setFocus(1, true);
        p.choose(Strings.get(492));
        assertEquals(1, inbox.listState.active);
        // Opening screen 700 on the inbox and going back must return to the main menu rather than
        // to the list.
        h.show(h.createScreen(700, inbox));
        p.back();
        assertSame(menu, p.screen());
        // The active count plus the number of entries must come to 0.
        assertEquals(0, inbox.listState.active + inbox.entries.length);
        assertSame(ImageLoader.load("/i/general/inbox.png", true), row(p, 4).icon);
        Inbox.fetch(h); // as at the next start: the read mark is kept
        assertSame(ImageLoader.load("/i/general/inbox.png", true), row(p, 4).icon);
    }

    @Test
    public void addressBookListsThePlaceHistoryNewestFirst() throws Exception {
        final Phone p = Phone.start(Status.class);
        p.select(Strings.get(472));
        p.choose(Strings.get(359));
        p.choose(Strings.get(492));
        // The command on an empty list leaves the same list screen in place.
        assertTrue("an empty list's commands do nothing", p.screen() instanceof ItemListScreen);
        p.back();
        String[] names = {"Berlin", "New York"};
        for (int i = 0; i < 2; i++) {
            // lat is set to the loop index, 0 then 1, and the name goes through the host's input
            // box.
            LocationItem l = new LocationItem((byte) 11);
            l.lat = i;
            p.host().showInput("", "", l);
            Phone.await(new Phone.Condition() { public boolean holds() { return p.da.getCurrent() instanceof TextBox; } });
            final TextBox t = (TextBox) p.da.getCurrent();
            t.setString(names[i]);
            p.host().commandAction(p.host().okCommand, t);
            Phone.await(new Phone.Condition() { public boolean holds() { return p.da.getCurrent() != t; } });
            assertEquals("the place itself keeps its name", "", l.label);
        }
        p.select(Strings.get(472));
        assertEquals(2, ((BaseForm) p.screen()).rows.size());
        assertEquals("New York", row(p, 0).text);
        // The older place, Berlin, comes second and carries icon 80.
        assertSame(p.host().iconFor(80), row(p, 1).icon);
        p.choose(Strings.get(359));
        assertEquals("New York", row(p, 0).text);
    }

    @Test
    public void upgradeIsAnsweredUnpaid() throws Exception {
        Phone p = Phone.start(Status.class);
        p.select(Strings.get(525));
        assertEquals(Strings.get(21), p.host().overlayText);
        assertFalse(Globals.active);
        assertTrue(row(p, 5).hasFlag(4));
    }
}
