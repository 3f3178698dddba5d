/*
 * Checks that GlideApp loads a local PNG into an ImageView with the module's options applied,
 * under Robolectric's paused main looper. The test reads the options from the request builder,
 * runs the load, and pumps the looper until a drawable arrives. It then checks that GlideApp and
 * Glide return the same instance.
 */
package com.rs.scan.dots.app

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.Downsampler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class GlideAppTest {

    @After
    fun tearDown() {
        // Resets the Glide singleton so that each test starts with a fresh instance.
        GlideApp.tearDown()
    }

    @Test
    fun glideAppLoadsAnImageWithTheModuleOptions() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "photo.png")
        file.outputStream().use {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val request = GlideApp.with(app).load(file.path)
        assertEquals(false, request.options.get(Downsampler.ALLOW_HARDWARE_CONFIG))
        assertEquals(DecodeFormat.PREFER_ARGB_8888, request.options.get(Downsampler.DECODE_FORMAT))

        val view = ImageView(app)
        // override(8, 6) matches the bitmap written above, so the drawable's intrinsic width is
        // expected to be exactly 8.
        request.override(8, 6).into(view)
        val end = System.currentTimeMillis() + 10_000
        // Glide decodes on background threads and posts the result to the paused main looper. The
        // loop therefore sleeps and idles the looper until the drawable appears or 10 seconds of
        // wall-clock time pass.
        while (view.drawable == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNotNull(view.drawable)
        assertEquals(8, view.drawable.intrinsicWidth)
        assertEquals(GlideApp.get(app), Glide.get(app))
    }
}
