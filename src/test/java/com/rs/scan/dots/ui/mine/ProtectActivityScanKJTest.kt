/*
 * Drives the settings screen ProtectActivityScanKJ under Robolectric against an ApiStandIn that is
 * started before each test and stopped after it. The tests cover the update check, the push
 * switch, account deletion and the legal-page link. The main looper is PAUSED, so posted and
 * delayed work runs only when a test idles it. Each test stores the values it depends on (push,
 * agreement, MMKV links) before building the activity, because the assertions expect the screen to
 * start from them.
 */
package com.rs.scan.dots.ui.mine

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.qw.soul2.R
import com.rs.scan.dots.config.DDPSAC
import com.rs.scan.dots.config.DDPSAppConfig
import com.rs.scan.dots.dialog.DeleteDialogDD
import com.rs.scan.dots.dialog.NewVersionDialogDD
import com.rs.scan.dots.standin.ApiStandIn
import com.rs.scan.dots.ui.main.awaitMain
import com.rs.scan.dots.ui.web.WebActivityKJ
import com.rs.scan.dots.util.DDAppUtils
import com.rs.scan.dots.util.MmkvUtilDD
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ProtectActivityScanKJTest {
    private lateinit var standIn: ApiStandIn

    @Before
    fun setUp() {
        standIn = ApiStandIn.start()
    }

    @After
    fun tearDown() = standIn.stop()

    /**
     * setup() takes the activity through create, start, resume and visible, and get() returns that
     * resumed instance.
     */
    private fun settings() = Robolectric.buildActivity(ProtectActivityScanKJ::class.java).setup().get()

    @Test
    fun checkForUpdatesShowsTheDialogForANewerVersion() {
        standIn.setUpdate("99.0.0")
        val act = settings()
        assertEquals("V " + DDAppUtils.getAppVersionName(), act.findViewById<TextView>(R.id.tv_version).text.toString())
        act.findViewById<View>(R.id.rl_update1).performClick()
        awaitMain { act.mVersionDialogPS?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog() is NewVersionDialogDD)
    }

    @Test
    fun checkForUpdatesOnTheSameVersionSaysLatest() {
        // Reporting exactly the installed version name is the equal case: a toast is expected and
        // mVersionDialogPS must stay null.
        standIn.setUpdate(DDAppUtils.getAppVersionName())
        val act = settings()
        act.findViewById<View>(R.id.rl_update1).performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
        assertEquals(null, act.mVersionDialogPS)
    }

    @Test
    fun pushSwitchSurvivesARestart() {
        DDPSAC.getInstance().push = true
        val first = Robolectric.buildActivity(ProtectActivityScanKJ::class.java).setup()
        // Push starts on, so one click turns the switch off, and the second instance then shows
        // whether that off state was stored.
        first.get().findViewById<View>(R.id.iv_check).performClick()
        assertFalse(first.get().findViewById<View>(R.id.iv_check).isSelected)
        // Destroying the first instance before building the second means the two cannot share
        // state through their views.
        first.pause().stop().destroy()
        assertFalse(settings().findViewById<View>(R.id.iv_check).isSelected)
    }

    @Test
    fun deleteAccountAfterTwoConfirmationsResetsTheConsentAndLeaves() {
        DDPSAppConfig.saveAgreement(true)
        DDPSAC.getInstance().push = true
        val act = settings()
        act.findViewById<View>(R.id.rl_delete).performClick()
        val first = ShadowDialog.getLatestDialog() as DeleteDialogDD
        assertEquals("注销提示", first.findViewById<TextView>(R.id.tv_title).text.toString())
        first.findViewById<View>(R.id.tv_sure).performClick()
        // getLatestDialog returns the newest dialog, so after the first confirmation this cast
        // picks up the follow-up DeleteDialogDD with its own title.
        val second = ShadowDialog.getLatestDialog() as DeleteDialogDD
        assertEquals("确认注销", second.findViewById<TextView>(R.id.tv_title).text.toString())
        second.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // Consent is still set right after the second confirmation, because the reset only happens
        // once the clock moves.
        assertTrue(DDPSAppConfig.isAgree())

        // Advancing the paused looper by three seconds runs the delayed reset. After that, consent
        // and push are false and the activity is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(DDPSAppConfig.isAgree())
        assertFalse(DDPSAC.getInstance().push)
        assertTrue(act.isFinishing)
    }

    @Test
    fun legalPageOpensTheStoredLink() {
        MmkvUtilDD.set("privacy_agreement", standIn.url + "agreement/privacy.html")
        val act = settings()
        act.findViewById<View>(R.id.rl_ys).performClick()
        // Robolectric records the started intent instead of launching it, so nextStartedActivity
        // pops it and building WebActivityKJ with it brings up the web screen.
        val intent = shadowOf(act).nextStartedActivity
        val web = Robolectric.buildActivity(WebActivityKJ::class.java, intent).setup().get()
        assertEquals("隐私政策", web.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(standIn.url + "agreement/privacy.html", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }
}
