/*
 * Checks that Exit on the login form, reached from a search, ends the program and stops the
 * pending request.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class LoginExitTest {

    @Test
    public void theLoginFormsExitEndsTheProgram() throws Exception {
        Phone p = Phone.start(Status.class);
        PoiTest.property("GPS-Position", "32.0644,34.7727");
        p.select(Strings.get(529));
        p.choose(Strings.get(235));
        RequestTest.press(p, RequestTest.loginForm(p), Strings.get(398));
        assertTrue(Phone.exited);
        // Half a second gives a request that kept running time to show its prompt.
        Thread.sleep(500);
        assertFalse("the request went on after Exit", Prompts.shown);
    }
}
