package unnamed;

/** The route's state as the controller reports it (getStatus). */
public final class RouteInfo {
    public byte status;
}
