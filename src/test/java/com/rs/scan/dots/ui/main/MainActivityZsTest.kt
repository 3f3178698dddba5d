/*
 * Starts MainActivityZs under Robolectric with ApiStandIn running and checks its launch shortcuts,
 * the double back press and the tab state across recreation. setUp clears the OCR token flag in
 * DDPSAppConfig, so each shortcut test can see the token being fetched. A shortcut is an
 * ACTION_MAIN intent whose "intent" extra names the scan type. The activity is expected to start
 * the camera for a result and then drop that extra.
 */
package com.rs.scan.dots.ui.main

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.qw.soul2.R
import com.rs.scan.dots.config.DDPSAppConfig
import com.rs.scan.dots.standin.ApiStandIn
import com.rs.scan.dots.ui.MainActivityZs
import com.rs.scan.dots.ui.camera.KJCameraNewActivity
import com.rs.scan.dots.ui.home.HomeFragmentScanKJ
import com.rs.scan.dots.ui.mine.MineDocumentFragment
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MainActivityZsTest {
    private lateinit var standIn: ApiStandIn

    @Before
    fun setUp() {
        standIn = ApiStandIn.start()
        DDPSAppConfig.setGotToken(false)
    }

    @After
    fun tearDown() = standIn.stop()

    private fun shortcut(type: String) = Intent(RuntimeEnvironment.getApplication(), MainActivityZs::class.java)
        .setAction(Intent.ACTION_MAIN).putExtra("intent", type)

    @Test
    fun shortcutGetsTheOcrTokenAndOpensTheCameraWithItsType() {
        val main = Robolectric.buildActivity(MainActivityZs::class.java, shortcut("DocumentScan")).setup().get()
        var camera: Intent? = null
        // The camera start is captured inside the poll because nextStartedActivityForResult
        // consumes it; checking and reading in separate calls would lose it.
        awaitMain {
            camera = shadowOf(main).nextStartedActivityForResult?.intent
            camera != null
        }
        assertTrue(DDPSAppConfig.hasGotToken())
        assertEquals(KJCameraNewActivity::class.java.name, camera!!.component!!.className)
        // A DocumentScan shortcut leads to contentType 2.
        assertEquals(2, camera!!.getIntExtra("contentType", -1))
        assertTrue(camera!!.getStringExtra("outputFilePath")!!.isNotEmpty())
        // The shortcut extra must be removed from the activity's intent once handled.
        assertNull(main.intent.getStringExtra("intent"))
    }

    @Test
    fun shortcutWithoutNetworkAsksToCheckIt() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the shortcut is refused with a toast and nothing is started.
        shadowOf(cm).setActiveNetworkInfo(null)
        val main = Robolectric.buildActivity(MainActivityZs::class.java, shortcut("TextScan")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowToast.showedToast("请检查网络是否连接!"))
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun backTwiceLeaves() {
        val main = Robolectric.buildActivity(MainActivityZs::class.java).setup().get()
        // No looper time passes between the presses, so the second press falls inside whatever
        // window the first opened.
        main.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun recreatingKeepsOneFragmentPerTabWithTheHomeTabShown() {
        val ctl = Robolectric.buildActivity(MainActivityZs::class.java).setup()
        val vm = ctl.get().supportFragmentManager.fragments.filterIsInstance<HomeFragmentScanKJ>().single().mViewModel
        // Waits for the first update check, so the later comparison has a value to differ from.
        awaitMain { vm.data.value != null }
        val before = vm.data.value
        // Switches away from the home tab before recreating, so the checks below show that
        // recreation returns to home.
        ctl.get().findViewById<View>(R.id.ll_three).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ctl.recreate()
        awaitMain { vm.data.value !== before } // the recreated home's update check has come back
        val fragments = ctl.get().supportFragmentManager.fragments
        // single() also proves that recreation did not add a second copy of either tab fragment.
        assertFalse(fragments.filterIsInstance<HomeFragmentScanKJ>().single().isHidden)
        assertTrue(fragments.filterIsInstance<MineDocumentFragment>().single().isHidden)
        assertTrue(ctl.get().findViewById<View>(R.id.ll_one).isSelected)
    }
}
