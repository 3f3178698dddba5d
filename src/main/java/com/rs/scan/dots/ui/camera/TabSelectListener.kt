/*
 * Passes each newly selected tab's position to the observer's activity as showCommonTipDialog(0,
 * position); unselecting or reselecting a tab does nothing.
 */
package com.rs.scan.dots.ui.camera

import com.google.android.material.tabs.TabLayout

class TabSelectListener(val observer: FunctionTabsObserver) :
    TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        observer.activity.showCommonTipDialog(0, tab!!.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }


}
