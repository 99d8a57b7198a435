/*
 * Keeps a single camera player and its video control in static fields, shared by every caller.
 * startCamera creates the player from the video capture locator, tries the image locator only if
 * that throws, and shows the preview directly on the given Displayable. grabGrayFrame takes a
 * snapshot through the same video control, shrinks it so its longer side is at most 160 pixels,
 * and turns it into 8-bit gray values in a GrayFrame. startPreview, stopPreview and releasePlayer
 * switch the shared running flag; grabGrayFrame needs startCamera to have set videoControl first,
 * and only it is synchronized.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public class CameraPlayer {
	private static VideoControl videoControl;
	public static Player player;
	public static boolean running = false;

	private static String imageLocator = "capture://image";
	private static String videoLocator = "capture://video";
	private static int displayWidth = 0;
	private static int displayHeight = 0;
	private static int displayY = 0;
	private static Displayable displayable;

	public static void setControls(VideoControl vc, Player pl) {
		videoControl = vc;
		player = pl;
	}

	public static void setDisplayBounds(int y, int w, int h) {
		try {
			videoControl.setDisplayLocation(0, y);
			videoControl.setDisplaySize(w, h);
		} catch (Exception e) {
		}
	}

	/**
	 * Reports failure by returning the exception instead of throwing it; null means the frame was
	 * filled. The snapshot encoding comes from the "conf_encoding" config entry.
	 */
	public static synchronized Exception grabGrayFrame(GrayFrame frame) {

		Exception error = null;
		try {
			final String enc = Config.getInstance()
			.get("conf_encoding");
			byte[] image = videoControl.getSnapshot(enc);
			Image img = Image.createImage(image, 0, image.length);

			// Scale down so that the longer side is at most 160 pixels
			int width = img.getWidth();
			int height = img.getHeight();

			// Scales by the longer side: 640x480 gives 160/640 = 0.25 and 160x120, while 240x320
			// gives 0.5 and 120x160.
			if (width > 160 || height > 160) {
				float scale;
				if (width >= height) {
					scale = 160f / width;
				} else {
					scale = 160f / height;
				}
				img = ImageScaler.scale(img, scale);
			}

			width = img.getWidth();
			height = img.getHeight();
			short[] buffer = new short[width * height];

			for (int yy = 0; yy < height; yy++) {
				int rgb[] = new int[width];
				img.getRGB(rgb, 0, width, 0, yy, width, 1);
				for (int xx = 0; xx < rgb.length; xx++) {
					// Gray is the integer mean of red, green and blue; for example, 0xFF8000 gives
					// (255 + 128 + 0) / 3 = 127.
					buffer[(yy * width) + xx] = (short) ((((((rgb[xx] & 0xFF0000) >> 16) + (
							(rgb[xx] & 0xFF00) >> 8) +
							(rgb[xx] & 0xFF)) / 3)) & 255);
				}
			}
			frame.setPixels(buffer, height, width);
		} catch (Exception e) {
			error = e;
		}
		return error;
	}

	/**
	 * If player.stop() throws a MediaException, running is not cleared.
	 */
	public static void stopPreview() {
		try {
			if (player != null) {
				player.stop();
				videoControl.setVisible(false);
			}
			running = false;
		} catch (MediaException mce) {
		}

	}

	/**
	 * Any failure is passed on unchanged as an undeclared throwable.
	 */
	public static void startPreview() {
		try {
			if (player != null) {
				player.start();
				videoControl.setVisible(true);
				running = true;
			}
		} catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
	}

	/**
	 * With a player present this only stops the preview and keeps the player for a later start.
	 * The else branch runs only when player is null, so there it just clears running and the
	 * fields.
	 */
	public static void releasePlayer() {
		if (player != null) {
			stopPreview();
		} else {
			try {
				if (player != null) {
					player.stop();
					player.close();
				}
				running = false;
			} catch (Exception e) {
			} finally {
				player = null;
				videoControl = null;
			}
		}
	}

	public static void handleEvent(Message msg, boolean paused) {
	}

	/**
	 * An existing player is only restarted, and the new bounds are then ignored.
	 */
	public static void startCamera(Displayable d, int y, int w, int h) {

		boolean created = false;
		try {
			if (player != null) {
				startPreview();
				return;
			}

			if (player != null) {
				releasePlayer();
			}

			displayable = d;
			displayWidth = w;
			displayHeight = h;
			displayY = y;

			Exception error = null;
			try {
				player = Manager.createPlayer(videoLocator);
			} catch (Exception e) {
				error = e;
			}

			// Now perhaps try the image one
			if (player == null && error != null) {
				try {
					player = Manager.createPlayer(imageLocator);
				} catch (Exception e) {
				}
			}

			// When both locators fail, the error from the video locator is the one thrown.
			if (player == null && error != null) {
				throw error;
			}
			// Tells the catch block that a player was created here and must be closed if a later
			// step fails.
			created = true;

			player.realize();

			// Assign video control
			videoControl = (VideoControl) player.getControl("VideoControl");
			videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO,
					d);

			// Assign display position
			videoControl.setDisplayLocation(0, y);

			// Start the player
			player.start();
			videoControl.setVisible(true);

			// Assign display size
			videoControl.setDisplaySize(w, h);

			// Add new controls
			CameraPlayer.setControls(videoControl, player);

			running = true;

		} catch (Throwable t) {
			// A player created here whose setup failed is closed and dropped, so that the next
			// start creates one again.
			if (created) {
				player.close();
				player = null;
				videoControl = null;
			}
			throw rethrowUnchecked(t);
		}
	}

	// Lets checked exceptions pass through without being declared
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
