package unnamed;

/** Process-wide state bits (32: a grab is running, 64: release the player after it). */
public final class StateFlags {
	private static int flags;

	public static synchronized void set(int bits) {
		flags |= bits;
	}

	public static synchronized void clear(int bits) {
		flags &= ~bits;
	}

	public static synchronized boolean isSet(int bits) {
		return (flags & bits) != 0;
	}
}
