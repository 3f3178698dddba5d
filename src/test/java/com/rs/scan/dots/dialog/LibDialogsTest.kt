/*
 * Tests the delete dialog, the two-button dialog and the update dialog. The update dialog runs
 * against a local HTTP server that serves a fixed 100,000-byte payload. update() opens the update
 * dialog for a path and taps update. It then polls the main looper until an install activity
 * starts or the button row reappears. The tests check the saved file, the install intent, and the
 * progress or failure state.
 */
package com.rs.scan.dots.dialog

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.qw.soul2.R
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LibDialogsTest {
    /**
     * Byte values cycle through 0..250, so a download that is truncated or out of order fails
     * assertArrayEquals.
     */
    private val apk = ByteArray(100_000) { (it % 251).toByte() }
    /**
     * Port 0 lets the OS pick a free port; update() reads it back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/app.apk") { exchange ->
            exchange.sendResponseHeaders(200, if (exchange.requestURI.query == "chunked") 0L else apk.size.toLong())
            exchange.responseBody.use { it.write(apk) }
        }
        start()
    }

    @After
    fun tearDown() {
        // Stops the server at once so that its port and thread do not carry over into the next
        // test.
        server.stop(0)
    }

    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun deleteHistoryDialogConfirmsOnlyFromUpdateButton() {
        var confirmed = 0
        val listener = object : DeleteHistoryDialogDD.OnSelectButtonListener { override fun sure() { confirmed++ } }
        // Two separate dialogs: ignore must close without calling sure(), and update must call it
        // exactly once.
        val ignored = DeleteHistoryDialogDD(activity()).apply { setOnSelectButtonListener(listener); show() }
        ignored.findViewById<View>(R.id.btn_ignore).performClick()
        val sure = DeleteHistoryDialogDD(activity()).apply { setOnSelectButtonListener(listener); show() }
        sure.findViewById<View>(R.id.btn_update).performClick()
        idle()
        assertFalse(ignored.isShowing || sure.isShowing)
        assertEquals(1, confirmed)
    }

    @Test
    fun bzeDialogReportsSetButtonAndClosesFromBoth() {
        var clicks = 0
        // Only the set button counts a click; the cancel icon closes the dialog without counting.
        val cancel = BZeDialogDD(activity()).apply { setOnBZClickLisenter { clicks++ }; show() }
        cancel.findViewById<View>(R.id.iv_pre_cancle).performClick()
        val set = BZeDialogDD(activity()).apply { setOnBZClickLisenter { clicks++ }; show() }
        set.findViewById<View>(R.id.tv_pre_set).performClick()
        idle()
        assertFalse(cancel.isShowing || set.isShowing)
        assertEquals(1, clicks)
    }

    private fun update(path: String): Pair<NewVersionDialogDD, Intent?> {
        // With these arguments the dialog is expected to show the version prefixed with V and hide
        // the no-update button.
        val dialog = NewVersionDialogDD(activity(), "2.1", "fixes", "http://127.0.0.1:${server.address.port}$path", "true")
        dialog.show()
        assertEquals("V2.1", dialog.findViewById<TextView>(R.id.tv_new_version).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.bt_noupdate).visibility)
        dialog.findViewById<View>(R.id.bt_update).performClick()
        // Tapping update hides the button row; the row becoming visible again is one of the loop's
        // exit conditions below.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.ll_button).visibility)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + 10_000
        var started: Intent? = null
        // The download runs off the main thread, so the loop sleeps, idles the looper and polls
        // for a started activity. It stops when an activity starts, when the buttons show again,
        // or after 10 seconds.
        while (started == null && dialog.findViewById<View>(R.id.ll_button).visibility != View.VISIBLE
            && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle()
            started = app.nextStartedActivity
        }
        idle()
        return dialog to started
    }

    @Test
    fun newVersionDialogDownloadsWithProgressThenStartsTheInstaller() {
        // Runs once with a known length and once chunked; both must reach progress 100 and save
        // the same bytes.
        for (path in listOf("/app.apk", "/app.apk?chunked")) {
            val (dialog, install) = update(path)
            // The install intent is expected to point at filesDir/ntyy/ntyy.apk, and that file
            // must hold exactly the served bytes.
            val file = File(RuntimeEnvironment.getApplication().filesDir, "ntyy/ntyy.apk")
            assertEquals(Intent.ACTION_VIEW, install!!.action)
            assertEquals(file.path, install.data!!.path)
            assertEquals("application/vnd.android.package-archive", install.type)
            assertArrayEquals(apk, file.readBytes())
            assertEquals(100, dialog.findViewById<ProgressBar>(R.id.number_progress_bar).progress)
            assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.ll_button).visibility)
        }
    }

    @Test
    fun failedDownloadShowsTheButtonsAgainWithoutInstalling() {
        val (dialog, install) = update("/missing.apk")
        assertNull(install)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.number_progress_bar).visibility)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun failedInstallShowsTheButtonsAgainAndSaysSo() {
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the install start fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val (dialog, install) = update("/app.apk")
        assertNull(install)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.ll_button).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.number_progress_bar).visibility)
        // The test expects this exact toast text after the install start fails.
        assertEquals("安装失败", ShadowToast.getTextOfLatestToast())
    }
}
