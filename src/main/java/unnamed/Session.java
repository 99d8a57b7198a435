package unnamed;

/** The running session: how the last route was asked for. */
public final class Session {
    public byte routeMode;
}
