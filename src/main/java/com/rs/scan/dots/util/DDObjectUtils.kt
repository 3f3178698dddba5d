/*
 * Treats null and empty text, collections and maps as empty. Every other object, arrays included,
 * counts as not empty.
 */
package com.rs.scan.dots.util

object DDObjectUtils {
    fun isEmpty(obj: Any?): Boolean = when (obj) {
        null -> true
        is CharSequence -> obj.isEmpty()
        is Collection<*> -> obj.isEmpty()
        is Map<*, *> -> obj.isEmpty()
        else -> false
    }

    fun isNotEmpty(obj: Any?): Boolean = !isEmpty(obj)
}
