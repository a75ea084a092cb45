package com.telnodex.colorelax

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper, network answers and timers included, until done() holds. */
fun settle(done: () -> Boolean) {
    // Up to 600 rounds, which is 12 s of looper time and at least 3 s of real waiting, before it
    // fails.
    repeat(600) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        Thread.sleep(5)
    }
    throw AssertionError("timed out")
}
