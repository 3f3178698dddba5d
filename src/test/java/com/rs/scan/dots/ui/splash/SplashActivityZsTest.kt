/*
 * Runs SplashActivityZs under Robolectric with a fresh ApiStandIn and covers three cases: the
 * first-run consent dialog, refusal, and a launch with consent already given. setUp clears the
 * stored agreement and the isShortcutCreated flag, so each test starts as a first run unless it
 * sets consent itself. The main looper is PAUSED, so delayed navigation happens only when a test
 * advances the clock with idleFor, which lets the tests pin down when MainActivityZs starts.
 */
package com.rs.scan.dots.ui.splash

import android.content.pm.ShortcutManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.qw.soul2.R
import com.rs.scan.dots.config.DDPSAppConfig
import com.rs.scan.dots.standin.ApiStandIn
import com.rs.scan.dots.ui.MainActivityZs
import com.rs.scan.dots.ui.main.awaitMain
import com.rs.scan.dots.util.DDSPUtils
import com.rs.scan.dots.util.MmkvUtilDD
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class SplashActivityZsTest {
    private lateinit var standIn: ApiStandIn

    @Before
    fun setUp() {
        standIn = ApiStandIn.start()
        DDPSAppConfig.saveAgreement(false)
        DDSPUtils.getInstance().put("isShortcutCreated", false)
    }

    @After
    fun tearDown() = standIn.stop()

    private fun splash() = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()

    @Test
    fun firstRunAgreeSavesConsentMakesShortcutsAndOpensMain() {
        val splash = splash()
        // With no consent stored, building the splash screen should leave the agreement dialog as
        // the latest dialog, and it should still be showing.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.tv_agreement_content).text.contains("《隐私政策》"))

        dialog.findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(DDPSAppConfig.isAgree())
        assertFalse(dialog.isShowing)
        // Sorting by rank gives a fixed order to compare against, and each shortcut's intent
        // carries its scan type in the intent extra.
        val shortcuts = splash.getSystemService(ShortcutManager::class.java).dynamicShortcuts.sortedBy { it.rank }
        assertEquals(listOf("TextScan", "DocumentScan", "QrCodeScan", "DCScan"), shortcuts.map { it.intent!!.getStringExtra("intent") })

        // Nothing has started after three seconds, and one more second does start MainActivityZs,
        // so the launch falls between three and four seconds after agreeing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val main = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivityZs::class.java.name, main.component!!.className)
        assertEquals("splash", main.getStringExtra("tag"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusingClosesWithoutConsent() {
        val splash = splash()
        // Refusing finishes the splash screen at once without consent. Five seconds of idling,
        // past the delay seen after agreeing, still start nothing.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_refuse).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(DDPSAppConfig.isAgree())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun agreedBeforeSkipsTheDialogAndStoresTheAgreementLinksByType() {
        DDPSAppConfig.saveAgreement(true)
        // All four agreement keys are cleared first, so any value found afterwards was written
        // during this launch.
        listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement").forEach { MmkvUtilDD.set(it, null) }
        splash()
        assertNull(ShadowDialog.getLatestDialog())
        awaitMain { MmkvUtilDD.getString("detailed_list_agreement") != null && MmkvUtilDD.getString("privacy_agreement") != null }
        assertEquals(standIn.url + "agreement/privacy.html", MmkvUtilDD.getString("privacy_agreement"))
        assertEquals(standIn.url + "agreement/user.html", MmkvUtilDD.getString("user_agreement"))
        assertEquals(standIn.url + "agreement/sdk.html", MmkvUtilDD.getString("sdk_list_agreement"))
        assertEquals(standIn.url + "agreement/detailed.html", MmkvUtilDD.getString("detailed_list_agreement"))
    }
}
