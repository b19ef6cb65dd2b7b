package flipboard.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Work that runs once after calls to schedule() have stopped for DELAY_MS: each call puts the run
 * off again. execute() runs on a background timer thread.
 */
public abstract class ProcrastinatingTimerTask {
    public static final long DELAY_MS = 1000;
    private static final Timer timer = new Timer("procrastinating", true);
    private TimerTask pending;

    public synchronized void schedule() {
        if (pending != null) {
            pending.cancel();
        }
        pending = new TimerTask() {
            @Override
            public void run() {
                synchronized (ProcrastinatingTimerTask.this) {
                    if (pending != this) {
                        return;
                    }
                    pending = null;
                }
                execute();
            }
        };
        timer.schedule(pending, DELAY_MS);
    }

    protected abstract void execute();
}
