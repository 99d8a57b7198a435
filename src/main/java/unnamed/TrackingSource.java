package unnamed;

/** The route's position source: state 1 while a route is followed (positions are awaited), else 0. */
public class TrackingSource {
    public int state;

    public int getState() { return state; }
    public void stop() { state = 0; }
}
