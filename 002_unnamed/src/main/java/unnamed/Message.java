package unnamed;

/** A status message: a code and its text. */
public class Message {
	public final int code;
	public final String text;

	public Message(int code, String text) {
		this.code = code;
		this.text = text;
	}
}
