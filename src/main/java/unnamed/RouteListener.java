package unnamed;

/** A controller that a timer ticks. */
public interface RouteListener {
    void onTimerTick(boolean force);
}
