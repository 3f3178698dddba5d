package com.rs.scan.dots.util

import android.os.SystemClock
import android.view.View

object RxUtilsDD {
    private const val WINDOW_MS = 1000L

    interface OnEvent {
        fun onEventClick()
    }

    /** Click listener that lets through the first click of every 1 s window (throttleFirst). */
    @JvmStatic
    fun doubleClick(v: View, e: OnEvent) {
        var last: Long? = null
        v.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == null || now - last!! >= WINDOW_MS) {
                last = now
                e.onEventClick()
            }
        }
    }
}
