/*
 * Checks on a plain View that RxUtilsDD.doubleClick lets one click through per window, with time
 * moved by idling the main looper. Clicks at 0, 0 and 400 ms give one event, and a click at 1100
 * ms gives the second.
 */
package com.rs.scan.dots.util

import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RxUtilsDDTest {

    @Test
    fun doubleClickLetsOneClickThroughPerSecond() {
        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        RxUtilsDD.doubleClick(view, object : RxUtilsDD.OnEvent {
            override fun onEventClick() { clicks++ }
        })
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        view.performClick()
        assertEquals(1, clicks)
        // 700 more ms puts the clock 1100 ms after the first click, which is past the one-second
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        view.performClick()
        assertEquals(2, clicks)
    }
}
