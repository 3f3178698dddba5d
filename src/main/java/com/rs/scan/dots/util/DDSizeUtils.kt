/*
 * Multiplies by screen density: at density 3.0, 16 dp gives 48 px.
 */
package com.rs.scan.dots.util

import com.rs.scan.dots.app.DDMyApplication

object DDSizeUtils {
    fun dp2px(dpValue: Float): Float = dpValue * DDMyApplication.CONTEXT.resources.displayMetrics.density
}
