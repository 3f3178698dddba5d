/*
 * Shows an about screen from the layout given to the base activity, whose back icon closes it,
 * with a fixed title and the app version.
 */
package com.rs.scan.dots.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.qw.soul2.R
import com.rs.scan.dots.ui.base.ZsBaseActivityKJ
import com.rs.scan.dots.util.DDAppUtils
import com.rs.scan.dots.util.KJStatusBarUtilDD

class AboutUsActivityScanKJ : ZsBaseActivityKJ() {

    override fun setLayoutId(): Int {
        return R.layout.dd__activity_about_us_sup
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Finishing the activity returns to whichever screen launched this one.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

    }

    override fun initData() {

        KJStatusBarUtilDD.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        KJStatusBarUtilDD.darkMode(this)

        findViewById<TextView>(R.id.tv_title).text = "关于我们"

        // Prepends "V" to the version name, so a name of 1.2.0 displays as V1.2.0.
        findViewById<TextView>(R.id.tv_version).text = "V" + DDAppUtils.getAppVersionName()
    }
}
