package unnamed;

/** Usage tracking; no tracker is set in this build, so GameContext.tracker stays null. */
public interface Tracker {
    void reset();
    void logEvent(int event);
    void logEventValue(int event, int value);
}
