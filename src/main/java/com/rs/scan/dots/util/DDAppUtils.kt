/*
 * Reads the installed version name, or an empty string when the package declares none.
 */
package com.rs.scan.dots.util

import com.rs.scan.dots.app.DDMyApplication

object DDAppUtils {
    fun getAppVersionName(): String {
        val ctx = DDMyApplication.CONTEXT
        return ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: ""
    }
}
