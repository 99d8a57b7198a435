// Stand-in for the phone's camera: a capture Player with its VideoControl. The preview shows
// nothing; a snapshot is the bytes of the PNG file named by the system property camera.snapshot.
package javax.microedition.media;

import java.nio.file.Files;
import java.nio.file.Paths;
import javax.microedition.media.control.VideoControl;

class CapturePlayer implements Player, VideoControl {
	private int state = UNREALIZED;

	public void realize() {
		if (state == UNREALIZED) state = REALIZED;
	}

	public void prefetch() {
		realize();
		if (state == REALIZED) state = PREFETCHED;
	}

	/**
	 * No state check here: after close() this moves the player back to STARTED, whereas a real
	 * JSR-135 Player throws IllegalStateException.
	 */
	public void start() {
		prefetch();
		state = STARTED;
	}

	public void stop() {
		if (state == STARTED) state = PREFETCHED;
	}

	public void deallocate() {
		stop();
		if (state == PREFETCHED) state = REALIZED;
	}

	public void close() {
		state = CLOSED;
	}

	public long setMediaTime(long now) {
		return 0;
	}

	public long getMediaTime() {
		return 0;
	}

	public int getState() {
		return state;
	}

	public long getDuration() {
		return TIME_UNKNOWN;
	}

	public String getContentType() {
		return "video/raw";
	}

	public void setLoopCount(int count) {
	}

	/**
	 * Listeners are dropped, so no PlayerListener events reach the caller, unlike a real Player.
	 */
	public void addPlayerListener(PlayerListener l) {
	}

	public void removePlayerListener(PlayerListener l) {
	}

	public Control[] getControls() {
		return new Control[] {this};
	}

	public Control getControl(String type) {
		return type.endsWith("VideoControl") ? this : null;
	}

	public Object initDisplayMode(int mode, Object arg) {
		return null;
	}

	public void setDisplayLocation(int x, int y) {
	}

	public void setDisplaySize(int width, int height) {
	}

	public void setVisible(boolean visible) {
	}

	public byte[] getSnapshot(String type) throws MediaException {
		if (type != null && !type.equals("encoding=png")) throw new MediaException("Unsupported encoding " + type);
		String file = System.getProperty("camera.snapshot");
		if (file == null) throw new MediaException("No camera.snapshot set");
		try {
			return Files.readAllBytes(Paths.get(file));
		} catch (Exception e) {
			throw new MediaException("Cannot read " + file);
		}
	}
}
