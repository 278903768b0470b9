// Small replacement of the com.daltevex.timer support library, written from its callers.

package com.daltevex.timer;

/**
 * A timer that runs on a thread of its own: start it with {@code new Thread(timer).start()}.
 */
public interface Timer extends Runnable {

    /**
     * Told when the timer goes off.
     */
    interface TimerListner {

        void timerTriggered();
    }

    /**
     * (Re)starts the countdown.
     */
    void restart();
}
