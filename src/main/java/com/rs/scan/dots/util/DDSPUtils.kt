/*
 * Each instance wraps one named SharedPreferences file, and one instance is cached per name.
 * Writes use apply, so they return before reaching disk.
 */
package com.rs.scan.dots.util

import android.content.Context
import android.content.SharedPreferences
import com.rs.scan.dots.app.DDMyApplication

class DDSPUtils private constructor(spName: String) {
    private val sp: SharedPreferences = DDMyApplication.CONTEXT.getSharedPreferences(spName, Context.MODE_PRIVATE)

    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun put(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = sp.getBoolean(key, defaultValue)

    /**
     * The default of -1 makes a stored -1 indistinguishable from a missing key.
     */
    fun getInt(key: String, defaultValue: Int = -1): Int = sp.getInt(key, defaultValue)

    companion object {
        private val SP_UTILS_MAP = HashMap<String, DDSPUtils>()

        @JvmStatic
        fun getInstance(): DDSPUtils = getInstance("spUtils")

        // Synchronized, so concurrent first calls with the same name still end up sharing one
        // instance.
        @JvmStatic
        @Synchronized
        fun getInstance(spName: String): DDSPUtils = SP_UTILS_MAP.getOrPut(spName) { DDSPUtils(spName) }
    }
}
