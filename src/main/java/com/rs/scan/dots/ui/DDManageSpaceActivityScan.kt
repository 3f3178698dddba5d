/*
 * Hands the base activity a layout resource and leaves both setup hooks empty, so this screen
 * shows only that static layout.
 */
package com.rs.scan.dots.ui

import android.os.Bundle

import com.qw.soul2.R
import com.rs.scan.dots.ui.base.ZsBaseActivityKJ

class DDManageSpaceActivityScan : ZsBaseActivityKJ() {
    override fun setLayoutId(): Int  = R.layout.dd__activity_manage_space_sup

    override fun initData() {}
    override fun initView(savedInstanceState: Bundle?) {}
}
