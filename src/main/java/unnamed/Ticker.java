package unnamed;

import java.util.Timer;

/** The timer a controller keeps; Scheduler starts and cancels it. */
public final class Ticker {
    Timer timer;
}
