package tools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Waits for the app's background work (the device SDK stand-in's worker, RxJava's io threads)
 * while the main looper runs what they post.
 */
public final class Idle {
    private Idle() {
    }

    /**
     * Runs the main looper, with a little real and device time passing, until the condition holds
     * (at most 20 s of real time, for slow machines).
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        long deadline = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!condition.call() && System.nanoTime() < deadline) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Lets the given device time pass on the main looper, with the same real time for background
     * threads, then runs what is due.
     */
    public static void pass(long millis) {
        try {
            for (long t = 0; t < millis; t += 10) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
