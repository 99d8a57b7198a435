/*
 * Checks the capture start path and the capture form. Without a licence an alert is shown, and the
 * activation query carries a temporary id that is saved once. With a snapshot file given through a
 * system property, a capture yields a scaled gray frame, and an exit during a grab releases the
 * camera. A missing snapshot ends in the camera error alert.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class CaptureTest {

    @Test
    public void theStartRefusesWithoutALicenceAndKeepsTheTemporaryId() throws Exception {
        final Phone p = Phone.start(Capture.class);
        Phone.await(new Phone.Condition() { public boolean holds() { return p.da.getCurrent() instanceof Alert; } });
        Alert alert = (Alert) p.da.getCurrent();
        assertEquals("Navigator is not activated.", alert.getString());
        Activation a = Activation.create(new LicenseServerClient(), null, new Storage());
        assertFalse(a.isActivated());
        String query = a.buildQuery();
        // The id lies between "userid=" (7 characters) and "&licenseid". It must be six digits
        // then JM and match the bytes stored under "tempuid".
        String id = query.substring(query.indexOf("userid=") + 7, query.indexOf("&licenseid"));
        assertTrue(id, id.matches("[0-9]{6}JM"));
        assertEquals(id, new String(new Storage().read("tempuid")));
        assertTrue(a.getUrlFor(0).endsWith("?" + query));
        assertNull(a.getUrlFor(2));
        Activation again = Activation.create(new LicenseServerClient(), null, new Storage());
        assertEquals("the id is made once", query, again.buildQuery());
    }

    // The capture screen is tried behind the licence check: the test makes it itself.
    @Test
    public void captureTurnsTheSnapshotIntoAScaledGrayFrame() throws Exception {
        final Phone p = Phone.start(Capture.class);
        BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        // The left half is pure red and the right half white, so the two halves give different
        // gray values.
        for (int y = 0; y < 480; y++) for (int x = 0; x < 640; x++) img.setRGB(x, y, x < 320 ? 0xFF0000 : 0xFFFFFF);
        File png = File.createTempFile("snap", ".png");
        ImageIO.write(img, "png", png);
        System.setProperty("camera.snapshot", png.getPath());
        final CaptureForm form = new CaptureForm(null);
        p.da.setCurrent(form);
        Phone.await(new Phone.Condition() { public boolean holds() { return CameraPlayer.running; } });
        form.commandAction(form.capture, form);
        Phone.await(new Phone.Condition() { public boolean holds() { return form.frameText != null; } });
        assertEquals(Strings.getInstance().get("text_decode_processing"), form.text);
        assertEquals("160x120 gray frame", form.frameText);
        // The frame is 160 by 120, a quarter of 640 by 480 each way. So px[10] maps near source x
        // 40, in the red half, and px[150] near x 600, in the white half.
        int[] px = new int[160 * 120];
        form.frameImage.getRGB(px, 0, 160, 0, 0, 160, 120);
        assertEquals(0x55, px[10] & 0xFF);
        assertEquals(0xFF, px[150] & 0xFF);

        // exit asked for during a grab (flag 64) releases the player once the grab is done
        form.frameText = null;
        new Thread() {
            public void run() {
                while (!StateFlags.isSet(32)) Thread.yield();
                form.commandAction(form.exit, form);
            }
        }.start();
        form.commandAction(form.capture, form);
        Phone.await(new Phone.Condition() { public boolean holds() { return form.frameText != null; } });
        assertFalse(CameraPlayer.running);
        assertFalse(StateFlags.isSet(64));

        // With the property cleared there is no snapshot to take, and the capture must end in the
        // error alert.
        System.clearProperty("camera.snapshot");
        form.commandAction(form.capture, form);
        Phone.await(new Phone.Condition() { public boolean holds() { return p.da.getCurrent() instanceof Alert; } });
        assertEquals(Strings.getInstance().get("msg_camera_error_take"), ((Alert) p.da.getCurrent()).getString());
    }
}
