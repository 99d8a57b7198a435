package unnamed;

/**
 * The options a route request carries (extraOption 1 asks for a walking route) and positionFix, 1
 * while the device position is known.
 */
public final class RouteSettings {
    public int primaryOption, secondaryOption, extraOption, positionFix;
    public RouteData cache = new RouteData();

    public RouteResult createResult() { return new RouteResult(); }
}
