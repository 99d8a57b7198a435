package unnamed;

/** TODO issue 5. */
public final class RouteInfo {
    public byte status;
}
