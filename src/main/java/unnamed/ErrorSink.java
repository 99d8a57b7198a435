package unnamed;

/** Receives error codes. */
public interface ErrorSink {
	void report(int code);
}
