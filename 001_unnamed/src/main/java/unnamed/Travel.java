package unnamed;

/** TODO issue 5. */
public final class Travel {
    public int value() { return 0; }
}
