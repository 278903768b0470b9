// Small replacement of the com.daltevex.timer support library, written from its callers.

package com.daltevex.timer;

/**
 * A timer that goes off once, a delay after the last {@link #restart()}: a burst of restarts
 * gives one trigger. The listener is told on the timer's own thread (the one running
 * {@link #run()}), which ends when it is interrupted.
 */
public class PostponingTimer implements Timer {

    private final long delayNanos;
    private final TimerListner listener;

    /**
     * Guarded by this.
     */
    private boolean pending;
    /**
     * Guarded by this; System.nanoTime() at which the pending trigger is due.
     */
    private long deadline;

    /**
     * @param delay the delay in milliseconds after the last restart
     * @param listener told when the timer goes off
     */
    public PostponingTimer(int delay, TimerListner listener) {
        if (delay < 0) {
            throw new IllegalArgumentException("negative delay: " + delay);
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        this.delayNanos = delay * 1000000L;
        this.listener = listener;
    }

    @Override
    public synchronized void restart() {
        // Each restart pushes the deadline back, and notifyAll wakes the timer thread so that it
        // waits for the new deadline.
        deadline = System.nanoTime() + delayNanos;
        pending = true;
        notifyAll();
    }

    @Override
    public void run() {
        try {
            // An interrupt between triggers ends the loop here; one during a wait ends it through
            // the exception, whose interrupt flag is set again for the thread's owner.
            while (!Thread.currentThread().isInterrupted()) {
                awaitTrigger();
                try {
                    listener.timerTriggered();
                } catch (RuntimeException e) {
                    // One failing trigger must not end the timer thread.
                    e.printStackTrace();
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Waits for a restart, then until its deadline has passed without a further restart.
     */
    private synchronized void awaitTrigger() throws InterruptedException {
        while (true) {
            if (!pending) {
                wait();
            } else {
                long remaining = deadline - System.nanoTime();
                if (remaining <= 0) {
                    pending = false;
                    return;
                }
                // The wait may end early (a restart or a spurious wake-up), so the deadline is read
                // again each time round.
                wait(remaining / 1000000L, (int) (remaining % 1000000L));
            }
        }
    }
}
