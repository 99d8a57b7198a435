package unnamed;

/** TODO issue 5: route data parts 1 to 4. */
public final class RouteData {
    public void load(int part, byte[] data) { }
    public void complete(boolean done) { }
    public void clear(boolean all) { }
    public void clear() { clear(true); }
    public void reset() { clear(true); }
}
