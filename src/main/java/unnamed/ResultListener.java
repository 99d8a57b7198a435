package unnamed;

/** Receives what a capture produces. */
public interface ResultListener {
	void onMessage(Message msg);

	void onFrame(GrayFrame frame);
}
