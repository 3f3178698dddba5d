/*
 * Compares dot-separated numeric version strings part by part and reports whether newV is newer
 * than oldV.
 */
package com.rs.scan.dots.util

class AppSizeUtilsDD {
    companion object {
        fun isUpdata(oldV: String?, newV: String?): Boolean {
            if (oldV == null || newV == null) return false
            var vok = oldV.split(Regex("\\.")).toTypedArray()
            var vn = newV.split(Regex("\\.")).toTypedArray()
            // Only newV's parts are walked, so extra parts in oldV are ignored: ("1.2","1.2.1") is
            // true, while ("1.2.1","1.2") is false. A non-numeric part makes toInt throw
            // NumberFormatException.
            vn.forEachIndexed { index, s ->
                // A part missing from the old version counts as 0
                val old = if (index < vok.size) vok[index].toInt() else 0
                val new = s.toInt()
                if (new > old) return true
                if (new < old) return false
            }
            return false
        }
    }
}
