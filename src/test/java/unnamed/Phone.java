/*
 * Builds a headless MicroEmulator device once per JVM, reads app.jad with its server address
 * pointed at loopback, starts the local NavServer and then the MIDlet. Later starts in the same
 * JVM return the same Phone. Tests read the host and its current screen, then drive it with key
 * presses, menu choices, row selection, back, painting into a pixel buffer and polling with await.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import navserver.NavServer;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Test helper: the MIDP phone without a window (MicroEmulator), the app properties of app.jad,
 * the server stand-in on loopback and the program started by its MIDlet. One JVM a test class.
 */
public final class Phone {

    /**
     * These key codes are passed as they are to the host's keyPressed.
     */
    static final int FIRE = -5, UP = -1, DOWN = -2;
    /**
     * The port comes from the system property server.port, or 18699 when it is unset.
     */
    static final int PORT = Integer.getInteger("server.port", 18699).intValue();
    static NavServer server;
    /**
     * Set by the overridden notifyDestroyed when the MIDlet ends itself; nothing here resets it.
     */
    static boolean exited;
    public final MIDlet midlet;
    public final DisplayAccess da;

    private Phone(MIDlet midlet) throws Exception {
        this.midlet = midlet;
        MIDletBridge.setCurrentMIDlet(midlet);
        // The bridge must know the current MIDlet before startApp, and the display access is read
        // only after the start.
        MIDletBridge.getMIDletAccess(midlet).startApp();
        da = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    private static Phone started;

    /**
     * Starts the phone, the server and the MIDlet made by the given class; a test class's later
     * tests get the same program back at its first view.
     */
    public static synchronized Phone start(Class midletClass) throws Exception {
        // On reuse, a Status program is sent back to its menu so each test begins there; other
        // MIDlets are returned as they are.
        if (started != null) {
            if (started.midlet instanceof Status) started.host().returnToMenu();
            return started;
        }
        // The device, record store and server are set up only on the first call in the JVM.
        if (server == null) {
            final NoUiDisplayComponent component = new NoUiDisplayComponent();
            final J2SEInputMethod input = new J2SEInputMethod();
            // The context hands out a display that needs the context to be built, so a one-element
            // array lets the anonymous context return the display created after it.
            final DeviceDisplay[] display = new DeviceDisplay[1];
            final J2SEFontManager fonts = new J2SEFontManager();
            EmulatorContext ctx = new EmulatorContext() {
                public org.microemu.DisplayComponent getDisplayComponent() { return component; }
                public InputMethod getDeviceInputMethod() { return input; }
                public DeviceDisplay getDeviceDisplay() { return display[0]; }
                public FontManager getDeviceFontManager() { return fonts; }
                public InputStream getResourceAsStream(String name) { return Phone.class.getResourceAsStream(name); }
                public boolean platformRequest(String url) { return false; }
            };
            display[0] = new J2SEDeviceDisplay(ctx);
            DeviceFactory.setDevice(DeviceImpl.create(ctx, Phone.class.getClassLoader(),
                    DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
            Common common = new Common(ctx) {
                {
                    jad.read(new FileInputStream("app.jad"));
                    // Server-Url is overwritten after the descriptor is read, so the program talks
                    // to the local server on PORT.
                    jad.getMainAttributes().putValue("Server-Url", "http://127.0.0.1:" + PORT);
                }

                public void notifyDestroyed(org.microemu.MIDletContext context) {
                    exited = true;
                }
            };
            // Record stores live in memory, so each JVM starts with none saved.
            MemoryRecordStoreManager rms = new MemoryRecordStoreManager();
            rms.init(common);
            common.setRecordStoreManager(rms);
            MIDletBridge.setMicroEmulator(common);
            server = NavServer.start(PORT, "stubs/data");
        }
        started = new Phone((MIDlet) midletClass.newInstance());
        if (started.midlet instanceof Status) { // the first start loads the missing folders and says so
            // If no message appears within 10 seconds, await throws and the start fails.
            await(new Condition() { public boolean holds() { return AppConfig.host.overlay == AppHost.MESSAGE; } });
            started.host().dismiss();
        }
        return started;
    }

    public GameContext host() {
        return AppConfig.host;
    }

    public Screen screen() {
        return host().current;
    }

    public void key(int code) {
        host().keyPressed(code);
    }

    /** Chooses the button or command labelled label from the options menu. */
    public void choose(String label) {
        GameContext h = host();
        h.openMenu();
        for (int i = 0; i < h.menu.size(); i++) {
            // Each menu entry is cast to ButtonItem; the matching index is set before OK, so the
            // host runs that entry.
            if (label.equals(((ButtonItem) h.menu.elementAt(i)).label)) {
                h.menuIndex = i;
                h.commandAction(h.okCommand, h);
                return;
            }
        }
        // A missing label fails the test at once instead of choosing another entry.
        throw new AssertionError("no menu entry " + label);
    }

    /** Focuses the row whose text is text and presses fire. */
    public void select(String text) {
        BaseForm form = (BaseForm) screen();
        for (int i = 0; i < form.rows.size(); i++) {
            if (text.equals(((Component) form.rows.elementAt(i)).text)) {
                form.setFocus(i, true);
                key(FIRE);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    public void back() {
        host().commandAction(host().backCommand, host());
    }

    /** Paints the screen and returns its pixels. */
    public int[] paint() {
        // The 176 by 176 size matches the buffer that FrameworkTest.textLines scans.
        Image img = Image.createImage(176, 176);
        da.paint(img.getGraphics());
        int[] rgb = new int[176 * 176];
        img.getRGB(rgb, 0, 176, 0, 0, 176, 176);
        return rgb;
    }

    /** Waits until the condition holds, at most 10 seconds. */
    public static void await(Condition c) throws InterruptedException {
        // 200 tries 50 ms apart make the 10 seconds. The condition is checked once more after the
        // loop, so a change at the last moment still counts.
        for (int i = 0; i < 200 && !c.holds(); i++) Thread.sleep(50);
        if (!c.holds()) throw new AssertionError("timed out");
    }

    public interface Condition {
        boolean holds();
    }
}
