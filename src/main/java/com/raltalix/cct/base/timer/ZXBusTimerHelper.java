package com.raltalix.cct.base.timer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs a ZXBusTimerProcessor off the main thread: once at start, then every delayMs while the
 * timer repeats. Starting again replaces the running schedule, so one helper never runs twice.
 */
public class ZXBusTimerHelper {

    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "zxbus-timer");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Default period between two ticks. */
    public static final int DEFAULT_DELAY_MS = 10000;

    private final ZXBusTimerProcessor processor;
    private int delayMs = DEFAULT_DELAY_MS;
    private ScheduledFuture<?> future;

    public ZXBusTimerHelper(ZXBusTimerProcessor processor) {
        this.processor = processor;
    }

    /**
     * @param isUnique true: the one running query of a screen, repeated every delayMs until
     *                 stopTimer; false: a single query now.
     */
    public synchronized void startTimer(boolean isUnique) {
        stopTimer();
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                try {
                    processor.process();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        };
        if (isUnique) {
            future = EXECUTOR.scheduleWithFixedDelay(tick, 0, delayMs, TimeUnit.MILLISECONDS);
        } else {
            future = EXECUTOR.schedule(tick, 0, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void stopTimer() {
        if (future != null) {
            future.cancel(false);
            future = null;
        }
    }

    public synchronized boolean isRunning() {
        return future != null && !future.isDone();
    }

    /** Takes effect at the next startTimer. */
    public synchronized void setDelayMs(int delayMs) {
        if (delayMs > 0) {
            this.delayMs = delayMs;
        }
    }
}
