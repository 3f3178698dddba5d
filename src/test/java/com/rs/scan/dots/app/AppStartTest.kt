/*
 * Robolectric start-up tests that start ApiStandIn before each test and stop it after. The first
 * checks that the application is DDMyApplication, that the launcher intent targets
 * SplashActivityZs, and that the splash activity builds a non-empty content view. The second
 * checks that the global Koin context resolves each of the four view models.
 */
package com.rs.scan.dots.app

import com.rs.scan.dots.standin.ApiStandIn
import com.rs.scan.dots.ui.splash.SplashActivityZs
import com.rs.scan.dots.vm.CameraViewModelDD
import com.rs.scan.dots.vm.FeedbackViewModelSupDD
import com.rs.scan.dots.vm.InstallAppViewModelSupDD
import com.rs.scan.dots.vm.MainViewModelSupDD
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private lateinit var api: ApiStandIn

    @Before
    fun setUp() {
        api = ApiStandIn.start()
    }

    @After
    fun tearDown() {
        api.stop()
    }

    @Test
    fun appStartsFromManifestAndLauncherShowsSplash() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is DDMyApplication)
        // The !! fails the test if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivityZs::class.java.name, launch.component!!.className)
        // setup() drives the activity through create, start and resume and makes it visible.
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java, launch).setup().get()
        assertNotNull(splash.findViewById(android.R.id.content))
        // The content frame must hold at least one child, which shows a layout was set.
        assertTrue((splash.findViewById<android.view.ViewGroup>(android.R.id.content)).childCount > 0)
    }

    @Test
    fun koinResolvesEveryViewModelOfAppModule() {
        // GlobalContext.get() throws if Koin was never started, so this also checks that
        // application start-up ran it.
        val koin = GlobalContext.get()
        assertNotNull(koin.get<FeedbackViewModelSupDD>())
        assertNotNull(koin.get<MainViewModelSupDD>())
        assertNotNull(koin.get<InstallAppViewModelSupDD>())
        assertNotNull(koin.get<CameraViewModelDD>())
    }
}
