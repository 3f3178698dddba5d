/*
 * Shows a short toast from any thread. It runs directly on the main thread, and from other threads
 * it is posted to the main looper, because a toast needs a looper thread.
 */
package com.rs.scan.dots.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.rs.scan.dots.app.DDMyApplication

object DDToastUtils {
    @JvmStatic
    fun showShort(text: CharSequence?) {
        val show = Runnable { Toast.makeText(DDMyApplication.CONTEXT, text, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else Handler(Looper.getMainLooper()).post(show)
    }
}
