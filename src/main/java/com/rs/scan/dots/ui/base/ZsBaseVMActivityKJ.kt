/*
 * Sets mViewModel before the base onCreate so that initView and initData can use it, and starts
 * observing last. A null from initVM throws.
 */
package com.rs.scan.dots.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

abstract class ZsBaseVMActivityKJ<VM : ViewModel> : ZsBaseActivityKJ() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM?

    abstract fun startObserve()

    override fun onCreate(savedInstanceState: Bundle?) {
        mViewModel = initVM()!!
        super.onCreate(savedInstanceState)
        startObserve()
    }
}
