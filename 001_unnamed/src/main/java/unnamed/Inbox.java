package unnamed;

/** TODO issue 6. */
public final class Inbox {
    public static boolean hasNew() { return false; }
}
