/*
 * Turns response codes into user-facing text and runs two interactive flows for event codes: a
 * blocking credentials form, and a hand-off to a setup screen. messageFor picks a string id for
 * each code and fills the "<app_name>" placeholder from AppConfig.appName. handleEvent reads the
 * static screenManager and dialogState, so both must be assigned before it is called. It returns
 * true only for events -4 and -61.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

public final class DialogUtil {

	public static GameContext screenManager;

	public static DialogState dialogState;

	/**
	 * Returns the caller's message unchanged when no id is chosen: codes -34, -9 and -61, and any
	 * non-negative code other than 81. Codes -127 and -2 replace the message with a fixed string
	 * that gets no placeholder substitution. Any other negative code not listed falls back to id
	 * 28, so -99 yields the same text as -60, -11 and -10.
	 */
	public static String messageFor(byte response, String message) {
		int messageId = -1;

		switch(response) {
			case -127: {
				messageId = -1;
				message = Strings.get(56);
			} break;

			case -116:
			case -115:
			case -114: {
				messageId = 37;
			} break;

			case -101: {
				messageId = 35;
			} break;

			case -100: {
				messageId = 34;
			} break;

			case -90: {
				messageId = 32;
			} break;

			case -80: {
				messageId = 31;
			} break;

			case -71: {
				messageId = 30;
			} break;

			case -70: {
				messageId = 30;
			} break;

			case -62: {
				messageId = 29;
			} break;

			case -61: {
			} break;

			case -60: {
				messageId = 28;
			} break;

			case -58: {
				messageId = 27;
			} break;

			case -57: {
				messageId = 26;
			} break;

			case -56: {
				messageId = 25;
			} break;

			case -55: {
				messageId = 23;
			} break;

			case -54: {
				messageId = 22;
			} break;

			case -53: {
				messageId = 21;
			} break;

			case -52: {
				messageId = 20;
			} break;

			case -51: {
				messageId = 19;
			} break;

			case -50: {
				messageId = 18;
			} break;

			case -42: {
				messageId = 16;
			} break;

			case -41: {
				messageId = 15;
			} break;

			case -40: {
				messageId = 14;
			} break;

			case -34: {
				messageId = -1;
			} break;

			case -33: {
				messageId = 13;
			} break;

			case -32: {
				messageId = 12;
			} break;

			case -31: {
				messageId = 11;
			} break;

			case -30: {
				messageId = 10;
			} break;

			case -21: {
				messageId = 9;
			} break;

			case -20: {
				messageId = 8;
			} break;

			case -12: {
				messageId = 7;
			} break;

			case -11: {
				messageId = 28;
			} break;

			case -10: {
				messageId = 28;
			} break;

			case -9: {
				messageId = -1;
			} break;

			case -8: {
				messageId = 3;
			} break;

			case -7: {
				messageId = 2;
			} break;

			case -6: {
				messageId = 1;
			} break;

			case -5: {
				messageId = 0;
			} break;

			case -4: {
				messageId = 6;
			} break;

			case -3: {
				messageId = 5;
			} break;

			case -2: {
				messageId = -1;
				message = Strings.get(57);
			} break;

			case -1: {
				messageId = 4;
			} break;

			case 81: {
				messageId = 33;
			} break;

			default: {
				if(response < 0) {
					messageId = 28;
				}
			} break;
		}

		// A negative id here means the message set above, or the caller's own, is kept as it is.
		if(messageId >= 0) {
			message = Strings.get(messageId, "<app_name>", AppConfig.appName);
		}

		return message;
	}

	public static boolean handleEvent(int event, Response response, Loadable listener) {
		boolean handled = false;

		switch(event) {
			case -4: {
				handled = true;
				Object signal = new Object();

				// The counter decides whether the form appears. After a submitted form it is 0 and
				// shown is true, so the next -4 raises it to 1 and skips the form. The one after
				// that raises it to 2 and shows the form again, this time with the second intro
				// text.
				Prompts.attempts++;

				synchronized(signal) {
					try {
						if((Prompts.shown && Prompts.attempts < 2)
								|| (Prompts.pending != null
										&& screenManager.pendingTask != null
										&& screenManager.pendingTask.type == 4)) {
							Prompts.shown = true;
						} else {
							Status midlet = screenManager.midlet;

							Form dialog = new Form(Strings.get(344));
							TextField usernameField = new TextField(Strings.get(348),
								Prompts.defaultName, 25, TextField.ANY);
							usernameField.setLayout(Item.LAYOUT_LEFT);
							TextField pwdField = new TextField(Strings.get(349), "", 25,
								TextField.PASSWORD | TextField.ANY);
							pwdField.setLayout(Item.LAYOUT_LEFT);

							if(Prompts.attempts < 2) {
								dialog.append(Strings.get(345, "<app_name>", AppConfig.appName));
							} else {
								dialog.append(Strings.get(346));
							}

							dialog.append("");
							dialog.append(usernameField);
							dialog.append(pwdField);

							Command cmdSubmit = new Command(Strings.get(362), Command.OK, 0);
							Command cmdCancel = new Command(Strings.get(363), Command.BACK, 1);
							Command cmdExit = new Command(Strings.get(398), Command.EXIT, 2);
							dialog.addCommand(cmdSubmit);
							dialog.addCommand(cmdCancel);
							dialog.addCommand(cmdExit);

							Display display = Display.getDisplay(midlet);

							// The screen that was current before the form is captured and handed
							// to the listener, together with the fields and the three commands.
							Displayable prevForm = display.getCurrent();
							Prompts.pending = null;

							dialog.setCommandListener(new CredentialsListener(cmdSubmit, usernameField, pwdField,
								signal, midlet, prevForm, cmdCancel, cmdExit));

							display.setCurrent(dialog);

							// The calling thread blocks until signal is notified or the thread is
							// interrupted, and the listener is the only other holder of signal in
							// this code. setCurrent has to come before this line, because a wait
							// on this thread would otherwise stop the form from ever being shown.
							signal.wait();

							// An interruption skips these resets, which leaves attempts raised and
							// shown unchanged.
							Prompts.attempts = 0;
							Prompts.shown = true;
						}
					} catch(InterruptedException e) {}
				}

				// The response is sent to listener through a new dialog from Prompts.dialogFor in
				// every case: when the form was skipped, after it returned, and after an
				// interruption.
				Prompts.dialogFor(null, null, -1, -1).send(response, listener, 50);
			} break;

			case -61: {
				handled = true;
				// The listener and response are stored on the shared dialogState before screen 211
				// begins, so that screen receives them through the state object it is handed.
				dialogState.loadable = listener;
				dialogState.response = response;

				SetupScreen screen = (SetupScreen)screenManager.getScreen(211);
				screen.begin(dialogState);
			} break;
		}

		return handled;
	}
}
