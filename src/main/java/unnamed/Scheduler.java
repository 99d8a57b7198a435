package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/** Calls a listener's onTimerTick once, after a delay in milliseconds, on the ticker's thread. */
public final class Scheduler {
    public static void schedule(Ticker t, final RouteListener l, int delay) {
        cancel(t);
        t.timer = new Timer();
        t.timer.schedule(new TimerTask() {
            public void run() {
                l.onTimerTick(false);
            }
        }, delay);
    }

    public static void cancel(Ticker t) {
        if (t.timer != null) t.timer.cancel();
        t.timer = null;
    }
}
