/*
 * True only for null or zero-length text; whitespace-only text is not empty.
 */
package com.rs.scan.dots.util

object DDStringUtils {
    fun isEmpty(s: CharSequence?): Boolean = s == null || s.isEmpty()
}
