/*
 * Covers what happens around a server request: the login and setup prompts a request brings up,
 * the setup prompt reached from help, and how server codes turn into messages. Unlike
 * PoiTest.start, the first test leaves Prompts unset, so the search itself must bring up the login
 * Form, a plain LCDUI screen driven through the Display p.da, and then the setup prompt drawn by
 * the host. loginForm, press and awaitPrompt are the helpers for these two kinds of screen.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class RequestTest {

    static Form loginForm(final Phone p) throws Exception {
        Phone.await(new Phone.Condition() { public boolean holds() { return p.da.getCurrent() instanceof Form; } });
        return (Form) p.da.getCurrent();
    }

    /** Presses the form's command labelled label. */
    static void press(Phone p, Displayable d, String label) throws Exception {
        // The command list is read through Displayable's non-public getCommands by reflection, and
        // the match is handed to the Display's commandAction as a key press would; an
        // AssertionError naming the label means no command had it.
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        Vector commands = (Vector) m.invoke(d);
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (label.equals(c.getLabel())) {
                p.da.commandAction(c, d);
                return;
            }
        }
        throw new AssertionError(label);
    }

    static void awaitPrompt(final Phone p) throws Exception {
        Phone.await(new Phone.Condition() {
            // Checks the Display as well as the host's screen, so the wait ends only once the
            // prompt is actually on show and not while a Form is still current.
            public boolean holds() { return p.screen() instanceof PromptScreen && p.da.getCurrent() == p.host(); }
        });
    }

    @Test
    public void loginAndSetupAreAskedForAndTheRequestGoesOn() throws Exception {
        final Phone p = Phone.start(Status.class);
        PoiTest.property("GPS-Position", "32.0644,34.7727");
        p.select(Strings.get(529));
        p.choose(Strings.get(235));
        Form login = loginForm(p);
        assertEquals(Strings.get(345, "<app_name>", AppConfig.appName), ((StringItem) login.get(0)).getText());
        press(p, login, Strings.get(363));
        // refused again without a name: the dialog is skipped once, then shown with the other text
        final Form first = login;
        // Waits for a Form other than the first one, since the first stays current until the
        // second replaces it.
        Phone.await(new Phone.Condition() { public boolean holds() { return p.da.getCurrent() instanceof Form && p.da.getCurrent() != first; } });
        login = (Form) p.da.getCurrent();
        assertEquals(Strings.get(346), ((StringItem) login.get(0)).getText());
        ((TextField) login.get(2)).setString("ann");
        press(p, login, Strings.get(362));
        awaitPrompt(p);
        assertEquals("ann", Prompts.user);
        p.key(Phone.FIRE); // an empty value: the server asks again
        Phone.await(new Phone.Condition() { public boolean holds() { return Prompts.setupValue == null && SetupScreen.firstRun; } });
        awaitPrompt(p);
        ((BaseForm) p.screen()).getCurrentItem().setText("0501234567");
        p.key(Phone.FIRE);
        // Once a value is given, the held request continues and the result screen (code 612)
        // appears without a new search.
        Phone.await(new Phone.Condition() { public boolean holds() { return p.screen().screenCode == 612; } });
        assertEquals("0501234567", Prompts.setupValue);
    }

    @Test
    public void helpOpensTheSetupPromptWhichOnlyKeepsTheValue() throws Exception {
        Phone p = Phone.start(Status.class);
        p.choose(Strings.get(576));
        p.choose(Strings.get(417));
        assertTrue(p.screen() instanceof PromptScreen);
        int height = ((BaseForm) p.screen()).contentHeight;
        p.back();
        p.choose(Strings.get(417));
        assertEquals("each show looks like the first", height, ((BaseForm) p.screen()).contentHeight);
        ((BaseForm) p.screen()).getCurrentItem().setText("777");
        p.key(Phone.FIRE);
        assertEquals("777", Prompts.setupValue);
        assertTrue(p.screen() instanceof TopicView);
    }

    @Test
    public void serverCodesBecomeTheirMessages() {
        // Codes -4, -99 and 81 give texts with <app_name> filled in, -2 gives a fixed text, and -9
        // and 5 pass the server's own text through, so the second argument matters only for those.
        assertEquals(Strings.get(6, "<app_name>", AppConfig.appName), DialogUtil.messageFor((byte) -4, "x"));
        assertEquals(Strings.get(28, "<app_name>", AppConfig.appName), DialogUtil.messageFor((byte) -99, "x"));
        assertEquals(Strings.get(57), DialogUtil.messageFor((byte) -2, "x"));
        assertEquals("as sent", DialogUtil.messageFor((byte) -9, "as sent"));
        assertEquals("as sent", DialogUtil.messageFor((byte) 5, "as sent"));
        assertEquals(Strings.get(33, "<app_name>", AppConfig.appName), DialogUtil.messageFor((byte) 81, "x"));
    }
}
