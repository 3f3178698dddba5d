/*
 * Logs all arguments at error level, joined by single spaces, with nulls printed as "null".
 */
package com.rs.scan.dots.util

import android.util.Log

object DDLogUtils {
    fun eTag(tag: String, vararg contents: Any?) {
        Log.e(tag, contents.joinToString(" "))
    }
}
