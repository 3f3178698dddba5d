/*
 * Observer that adds one function tab per emitted name, then calls showFunciton(-1) and attaches a
 * TabSelectListener to the tab layout.
 */
package com.rs.scan.dots.ui.camera

import androidx.lifecycle.Observer

import com.google.android.material.tabs.TabLayout
import com.qw.soul2.R

/**
 * 监听选择的功能改变
 */
class FunctionTabsObserver(val activity: KJCameraNewActivity):Observer<List<String>> {

    override fun onChanged(value: List<String>?) {
        // A null emission changes nothing.
        if (value != null) {
            for (i in value.indices) {
                activity.addTab(value[i])
            }
            activity.showFunciton(-1)
            activity.findViewById<TabLayout>(R.id.tab_function).addOnTabSelectedListener(
                TabSelectListener(this)
            )
        }
    }
}
