package com.zalrabex.cherry;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the paused main looper while the app's own threads and sockets work. */
final class Loop {
    private Loop() {
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void waitFor(String what, BooleanSupplier condition) {
        spin(condition, 10000);
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Runs the main looper for this long of wall-clock time, or until the condition holds; its
     * clock moves with the wall clock, so tasks posted with a delay run as on a device.
     */
    static void spin(BooleanSupplier condition, long limitMs) {
        run(condition, limitMs, true);
    }

    /** Runs the main looper for this long of wall-clock time with its clock held: for tests of exact delays. */
    static void hold(long ms) {
        run(() -> false, ms, false);
    }

    private static void run(BooleanSupplier condition, long limitMs, boolean clock) {
        long last = System.currentTimeMillis();
        long end = last + limitMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clock ? now - last : 0));
            last = now;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
