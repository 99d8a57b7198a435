// Stand-in for the phone's camera (JSR-135 Manager): only createPlayer(String), for the capture
// locators. It is compiled into the program and comes ahead of MicroEmulator's Manager.
package javax.microedition.media;

public final class Manager {
	public static Player createPlayer(String locator) throws MediaException {
		if ("capture://video".equals(locator) || "capture://image".equals(locator)) {
			return new CapturePlayer();
		}
		throw new MediaException("No player for " + locator);
	}
}
