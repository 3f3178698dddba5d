/*
 * Screen that shows a web page whose URL and title arrive as Intent extras. The title bar is
 * pushed below the status bar, and the back icon finishes the activity.
 */
package com.rs.scan.dots.ui.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.qw.soul2.R
import com.rs.scan.dots.ui.base.ZsBaseActivityKJ
import com.rs.scan.dots.util.KJStatusBarUtilDD

class WebActivityKJ : ZsBaseActivityKJ() {

    override fun setLayoutId(): Int = R.layout.dd_activity_web_kj

    override fun initView(savedInstanceState: Bundle?) {
        KJStatusBarUtilDD.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        val webView = findViewById<WebView>(R.id.web_view)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.webViewClient = WebViewClient()
        // A missing url extra leaves the page blank.
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }

    override fun initData() {
    }
}
