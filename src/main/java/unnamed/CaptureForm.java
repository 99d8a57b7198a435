/*
 * Canvas that runs the camera preview, starts a capture on a separate thread and draws the latest
 * message above the latest gray frame; each callback only sets the text or frame fields and asks
 * for a repaint.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/** The capture screen: camera preview, a capture command, the last message and frame. */
public class CaptureForm extends Canvas implements ResultListener, CommandListener {
	final Command capture = new Command(Strings.getInstance().get("text_capture"), Command.SCREEN, 1);
	final Command exit = new Command(Strings.getInstance().get("text_exit"), Command.EXIT, 1);
	private final MIDlet midlet;
	String text;
	String frameText;
	Image frameImage;

	public CaptureForm(MIDlet midlet) {
		this.midlet = midlet;
		addCommand(capture);
		addCommand(exit);
		setCommandListener(this);
	}

	protected void showNotify() {
		try {
			// Restarts the camera each time the canvas is shown; a failure leaves an error message
			// for paint to draw at the top.
			CameraPlayer.startCamera(this, 0, getWidth(), getHeight());
		} catch (Throwable t) {
			text = Strings.getInstance().get("msg_camera_error_take");
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (c == capture) {
			// CaptureTask runs on its own thread, so commandAction returns at once.
			new Thread(new CaptureTask(this)).start();
		} else {
			// With flag 32 set, flag 64 is set instead of releasing the camera player here.
			if (StateFlags.isSet(32)) {
				StateFlags.set(64);
			} else {
				CameraPlayer.releasePlayer();
			}
			if (midlet != null) {
				midlet.notifyDestroyed();
			}
		}
	}

	public void onMessage(Message msg) {
		text = msg.text;
		repaint();
	}

	public void onFrame(GrayFrame frame) {
		int w = frame.getWidth();
		int h = frame.getHeight();
		short[] p = frame.getPixels();
		int[] rgb = new int[w * h];
		for (int i = 0; i < rgb.length; i++) {
			// Copies each gray value into red, green and blue with full alpha; a value of 128
			// gives 0xFF808080.
			rgb[i] = 0xFF000000 | (p[i] << 16) | (p[i] << 8) | p[i];
		}
		frameImage = Image.createRGBImage(rgb, w, h, false);
		frameText = w + "x" + h + " gray frame";
		repaint();
	}

	public void clearErrors() {
		text = null;
		repaint();
	}

	protected void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0);
		int y = 0;
		int lh = Font.getDefaultFont().getHeight();
		if (text != null) {
			g.drawString(text, 0, y, Graphics.TOP | Graphics.LEFT);
			y += lh;
		}
		if (frameText != null) {
			g.drawString(frameText, 0, y, Graphics.TOP | Graphics.LEFT);
			// The frame is drawn one line below its caption.
			g.drawImage(frameImage, 0, y + lh, Graphics.TOP | Graphics.LEFT);
		}
	}
}
