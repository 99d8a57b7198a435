package unnamed;

/** TODO issue 5. */
public final class Scheduler {
    public static void schedule(Ticker t, RouteListener l, int delay) { }
    public static void cancel(Ticker t) { }
}
