package unnamed;

/** TODO issue 5. */
public final class Ticker {
}
