/*
 * Drives the app from its launch intent through each activity it goes on to start, with native
 * graphics so screens render to real bitmaps. If a dialog is showing after launch, it is captured
 * and tapped. Five seconds of main-looper time then pass, and every activity the app requested is
 * started in turn until none is left. Each screen is written as a numbered PNG, and its visible
 * texts are printed.
 */
package com.rs.scan.dots.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start command (README): boots the app in its host, Robolectric, as a user would open it.
 * It only does the host's part: starts the API stand-in, launches the launcher activity, starts each
 * activity the app asks for, taps what a new user taps, and saves each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    /**
     * The path is relative to the working directory; mkdirs leaves an existing folder untouched.
     */
    private val out = File("target/screens").apply { mkdirs() }
    /**
     * Prefixes file names so the screens sort in the order taken, e.g. 1-splash.png then
     * 2-agreement.png.
     */
    private var shot = 0

    @Test
    fun run() {
        com.rs.scan.dots.standin.ApiStandIn.start()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = start(launch)
        screen("splash", activity.window.decorView)
        // Only a dialog that is still showing is captured and tapped; a dismissed one is skipped.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            screen("agreement", dialog.window!!.decorView)
            tap(dialog, "同意")
        }
        // Advances the paused clock by 5 seconds so that delayed posts run before the started
        // activities are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        var next = shadowOf(app).nextStartedActivity
        // An activity started here may start another, so the queue is read again after each start
        // until it is empty.
        while (next != null) {
            activity = start(next)
            screen(activity.javaClass.simpleName, activity.window.decorView)
            next = shadowOf(app).nextStartedActivity
        }
    }

    private fun start(intent: Intent): Activity {
        // The intent must name its component; the class is loaded by that name and must be an
        // Activity subclass.
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun tap(dialog: Dialog, text: String) {
        // Matches exact text on a visible view only; if nothing matches, null is printed and no
        // click happens.
        val view = find(dialog.window!!.decorView) { it is TextView && it.text.toString() == text && it.isShown }
        println("tap: ${(view as? TextView)?.text}")
        view?.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun find(v: View, match: (View) -> Boolean): View? {
        if (match(v)) return v
        // Depth-first search that returns the first match in child order.
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun screen(name: String, root: View) {
        // A view that has not been laid out has a size of 0, and createBitmap rejects 0, so both
        // sides are kept at least 1.
        val w = root.width.coerceAtLeast(1)
        val h = root.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(out, "${++shot}-$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen $name -> $file")
        texts(root).forEach { println("   $it") }
    }

    private fun texts(v: View): List<String> = when {
        // A hidden view contributes no text, and neither does anything under it.
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }
}
