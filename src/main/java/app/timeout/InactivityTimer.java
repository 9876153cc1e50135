/*
 * Finishes an activity after five minutes with no reported activity. The constructor arms a
 * timeout, each onActivity call cancels and re-arms it, and shutdown cancels it and stops the
 * executor thread.
 */
package app.timeout;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 在一段时间后完成一个Activity。模拟超时行为
 */
public final class InactivityTimer {

    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final Activity activity;
    private final ScheduledExecutorService executor =
            Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
    private ScheduledFuture<?> pendingTimeout = null;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /**
     * cancel(true) also interrupts the finisher if it is already running.
     */
    private void cancelPending() {
        if (pendingTimeout != null) {
            pendingTimeout.cancel(true);
            pendingTimeout = null;
        }
    }

    public void onActivity() {
        cancelPending();
        // ActivityFinisher runs on the executor's own thread, not the UI thread, 300 seconds after
        // the latest call.
        pendingTimeout = executor.schedule(new ActivityFinisher(activity),
                INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
    }

    public void shutdown() {
        cancelPending();
        executor.shutdown();
    }

    private static final class DaemonThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            // The thread is a daemon, so a pending timeout does not keep the JVM from exiting.
            thread.setDaemon(true);
            return thread;
        }
    }

}
