/*
 * Starts the capture program: once the licence check passes it shows the camera screen, otherwise
 * an info alert that stays until its Exit command closes the program.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/** The start of the capture part: checks the licence, then shows the capture screen. */
public class Capture extends MIDlet implements CommandListener, ErrorSink {
	protected void startApp() {
		Display display = Display.getDisplay(this);
		Alerts.display = display;
		// Activation decides, from the licence server client and local storage, whether the
		// capture screen may open.
		Activation activation = Activation.create(new LicenseServerClient(), this, new Storage());
		if (activation.isActivated()) {
			display.setCurrent(new CaptureForm(this));
			return;
		}
		// Fills the app name from /config.txt into the not-activated message.
		String msg = Convert.replace(Strings.getInstance().get("msg_not_activated"), "<app_name>",
				Config.getInstance().get("conf_app_name"));
		Alert alert = new Alert(Strings.getInstance().get("text_alert_info"), msg, null, AlertType.INFO);
		alert.setTimeout(Alert.FOREVER);
		alert.addCommand(new Command(Strings.getInstance().get("text_exit"), Command.EXIT, 1));
		alert.setCommandListener(this);
		display.setCurrent(alert);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	/**
	 * Any command ends the program; the alert's Exit is the only one this class registers.
	 */
	public void commandAction(Command c, Displayable d) {
		notifyDestroyed();
	}

	public void report(int code) {
	}
}
