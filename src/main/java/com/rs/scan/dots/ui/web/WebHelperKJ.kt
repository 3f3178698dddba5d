/*
 * Starts WebActivityKJ with the given title and with the URL that MMKV holds under the key.
 */
package com.rs.scan.dots.ui.web

import android.app.Activity
import android.content.Intent
import com.rs.scan.dots.util.MmkvUtilDD

/**
 * Opens the agreement page stored under [key] (see SplashActivityZs.getAgreementList).
 */
object WebHelperKJ {

    fun showWeb(ctx: Activity, key: String, title: String, type: Int = 0) {
        val intent = Intent(ctx, WebActivityKJ::class.java)
        // A key with nothing stored yields null here, and the page then loads nothing.
        intent.putExtra("url", MmkvUtilDD.getString(key))
        intent.putExtra("title", title)
        ctx.startActivity(intent)
    }
}
