package unnamed;

/** The travel mode: 1 when the route starts elsewhere than at the device position, else 0. */
public final class Travel {
    public int mode;

    public int value() { return mode; }
}
