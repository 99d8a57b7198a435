package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * The login form's commands. Submit keeps the name and password for the next requests; cancel
 * leaves them as they are; both restore the previous screen and wake the waiting request. Exit
 * ends the program and leaves the request waiting, so it is not sent again.
 */
public final class CredentialsListener implements CommandListener {
	private final Command submit;
	private final TextField user;
	private final TextField password;
	private final Object lock;
	private final Status midlet;
	private final Displayable previous;
	private final Command exit;

	public CredentialsListener(Command submit, TextField user, TextField password, Object lock,
			Status midlet, Displayable previous, Command cancel, Command exit) {
		this.submit = submit;
		this.user = user;
		this.password = password;
		this.lock = lock;
		this.midlet = midlet;
		this.previous = previous;
		this.exit = exit;
	}

	public void commandAction(Command c, Displayable d) {
		if(c == exit) {
			midlet.exit();
			return;
		}
		if(c == submit) {
			Prompts.user = user.getString();
			Prompts.password = password.getString();
			Prompts.defaultName = Prompts.user;
		}
		Display.getDisplay(midlet).setCurrent(previous);
		synchronized(lock) {
			lock.notify();
		}
	}
}
