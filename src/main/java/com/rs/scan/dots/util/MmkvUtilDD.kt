/*
 * Thin wrapper over the default MMKV instance, fetched again on each access. set stores booleans
 * and longs natively. Everything else, Int included, is stored as its toString text.
 */
package com.rs.scan.dots.util

import com.tencent.mmkv.MMKV

object MmkvUtilDD {
    private val kv get() = MMKV.defaultMMKV()

    fun set(key: String, value: Any?) {
        when (value) {
            // Null removes the key rather than storing a value.
            null -> kv.removeValueForKey(key)
            is Boolean -> kv.encode(key, value)
            is Long -> kv.encode(key, value)
            else -> kv.encode(key, value.toString())
        }
    }

    fun getString(key: String): String? = kv.decodeString(key)

    fun getBoolean(key: String): Boolean = kv.decodeBool(key, false)

    fun getBooleanNew(key: String): Boolean = kv.decodeBool(key, false)

    fun setLong(key: String, value: Long) {
        kv.encode(key, value)
    }

    fun getLong(key: String, defaultValue: Long): Long = kv.decodeLong(key, defaultValue)
}
