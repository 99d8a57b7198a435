package unnamed;

/** A status message: its text. */
public class Message {
	public final String text;

	public Message(int code, String text) {
		this.text = text;
	}
}
