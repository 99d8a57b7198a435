package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/** Error alerts over the current screen; display is set by the start. */
public final class Alerts {
	public static Display display;

	public static void showSecurityError(String msg, String title) {
		showError(msg, title);
	}

	public static void showError(String msg, String title) {
		Alert alert = new Alert(title, msg, null, AlertType.ERROR);
		alert.setTimeout(Alert.FOREVER);
		display.setCurrent(alert, display.getCurrent());
	}
}
