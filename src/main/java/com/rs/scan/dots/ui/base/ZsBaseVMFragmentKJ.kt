/*
 * Base fragment that inflates its layout without attaching it. onViewCreated then builds the view
 * model, views, data and observers in that order. mViewModel is unset until the view exists, and
 * initVM runs again each time the view is recreated.
 */
package com.rs.scan.dots.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

abstract class ZsBaseVMFragmentKJ<VM : ViewModel> : Fragment() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun setLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun startObserve()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel = initVM()
        initView()
        initData()
        startObserve()
    }
}
