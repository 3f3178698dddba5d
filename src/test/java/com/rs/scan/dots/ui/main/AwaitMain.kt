package com.rs.scan.dots.ui.main

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds: answers from the API stand-in arrive on other threads. */
fun awaitMain(done: () -> Boolean) {
    // The limit is ten seconds of wall time, not looper time.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Sleeping before idling gives other threads time to post their results to the main
        // looper.
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
