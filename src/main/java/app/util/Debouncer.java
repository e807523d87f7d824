/*
 * Runs only the last task handed to schedule within the delay window, posting it on a Handler
 * after delayMillis.
 */
package app.util;

import android.os.Handler;

/**
 * 防抖
 * <p>In computer programming, to debounce a function you limit the rate at which a function can fire.</p>
 */
public class Debouncer {
    public Handler handler = new Handler();

    public int delayMillis = 0;
    public Runnable pendingTask;

    public Debouncer(int millis) {
        this.delayMillis = millis;
    }

    public void schedule(Runnable task) {
        if (null != pendingTask) {
            // Cancels the earlier task if it has not run yet, so a burst of calls fires only once.
            handler.removeCallbacks(pendingTask);
        }
        pendingTask = task;

        handler.postDelayed(task, delayMillis);
    }
}
