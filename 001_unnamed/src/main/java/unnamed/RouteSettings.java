package unnamed;

/** TODO issue 5. */
public final class RouteSettings {
    public int primaryOption, secondaryOption, extraOption, viewCode;
    public RouteData cache = new RouteData();

    public RouteResult createResult() { return new RouteResult(); }
}
