package unnamed;

/** The result a navigation start makes from the route settings; it carries nothing here. */
public final class RouteResult {
}
