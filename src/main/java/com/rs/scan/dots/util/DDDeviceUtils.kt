/*
 * Gives the device manufacturer and a device id. The id is computed once and then read back from
 * the private "device" preferences file on later calls.
 */
package com.rs.scan.dots.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.rs.scan.dots.app.DDMyApplication
import java.util.UUID

object DDDeviceUtils {
    private const val KEY = "unique_device_id"

    fun getManufacturer(): String = Build.MANUFACTURER

    /** ANDROID_ID-based id, or a random one when there is none; kept for later calls. */
    @SuppressLint("HardwareIds")
    fun getUniqueDeviceId(): String {
        val ctx = DDMyApplication.CONTEXT
        val sp = ctx.getSharedPreferences("device", Context.MODE_PRIVATE)
        sp.getString(KEY, null)?.let { return it }
        val androidId = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        // A null or empty ANDROID_ID, or that one listed value, is replaced by a random UUID. Such
        // an id changes if app data is cleared.
        val seed = if (androidId.isNullOrEmpty() || androidId == "9774d56d682e549c") UUID.randomUUID().toString() else androidId
        // The result is "2" plus the 32 hex digits of a name-based UUID without dashes, 33
        // characters in all.
        val id = "2" + UUID.nameUUIDFromBytes(seed.toByteArray()).toString().replace("-", "")
        sp.edit().putString(KEY, id).apply()
        return id
    }
}
