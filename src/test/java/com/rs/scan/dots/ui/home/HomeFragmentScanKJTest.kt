/*
 * Drives MainActivityZs under Robolectric with a paused main looper and checks the home tab: the
 * update dialog, its two entry buttons and the banner pager. Each test gets its own ApiStandIn,
 * started in setUp and stopped in tearDown. The version it reports is set before the activity is
 * built, because the update check runs while the activity starts. Answers arrive off the main
 * thread, so the tests poll with awaitMain instead of idling once.
 */
package com.rs.scan.dots.ui.home

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.qw.soul2.R
import com.rs.scan.dots.dialog.NewVersionDialogDD
import com.rs.scan.dots.standin.ApiStandIn
import com.rs.scan.dots.ui.MainActivityZs
import com.rs.scan.dots.ui.camera.KJCameraNewActivity
import com.rs.scan.dots.ui.main.awaitMain
import com.rs.scan.dots.ui.mine.ProtectActivityScanKJ
import com.rs.scan.dots.util.DDAppUtils
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class HomeFragmentScanKJTest {
    private lateinit var standIn: ApiStandIn

    @Before
    fun setUp() {
        standIn = ApiStandIn.start()
    }

    @After
    fun tearDown() = standIn.stop()

    @Test
    fun newerVersionOnTheServerShowsTheUpdateDialog() {
        // A version far above the app's own, which the update check must treat as newer.
        standIn.setUpdate("99.0.0")
        Robolectric.buildActivity(MainActivityZs::class.java).setup()
        // Waits for this dialog type rather than any dialog, since it only appears once the answer
        // has reached the main thread.
        awaitMain { ShadowDialog.getLatestDialog() is NewVersionDialogDD }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.tv_new_version).text.contains("99.0.0"))
    }

    @Test
    fun sameVersionShowsNoDialog() {
        // Reporting the installed version name back means no newer version exists.
        standIn.setUpdate(DDAppUtils.getAppVersionName())
        val main = Robolectric.buildActivity(MainActivityZs::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragmentScanKJ>().single()
        // Waiting for the view model's data proves the answer has come back; asserting earlier
        // would pass even if a dialog were about to open.
        awaitMain { home.mViewModel.data.value != null }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun entriesOpenTheCameraAndSettingsAndTheBannerTurns() {
        val main = Robolectric.buildActivity(MainActivityZs::class.java).setup().get()
        main.findViewById<View>(R.id.ll_home3).performClick()
        val camera = shadowOf(main).nextStartedActivity
        assertEquals(KJCameraNewActivity::class.java.name, camera.component!!.className)
        // The home entry is expected to hand contentType 2 to the camera screen.
        assertEquals(2, camera.getIntExtra("contentType", -1))
        main.findViewById<View>(R.id.iv_setting).performClick()
        assertEquals(ProtectActivityScanKJ::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        val pager = main.findViewById<ViewPager>(R.id.vpager)
        // Runs six seconds of looper time, after which the banner is expected to have moved on to
        // item 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(2, pager.currentItem)
    }
}
