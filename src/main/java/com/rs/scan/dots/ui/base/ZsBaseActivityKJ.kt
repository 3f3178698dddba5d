/*
 * Base activity that registers itself with XIActivityUtil on create and removes itself before
 * destruction. It then sets the layout and calls initView before initData, so views exist before
 * data loading starts.
 */
package com.rs.scan.dots.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.rs.scan.dots.util.XIActivityUtil

abstract class ZsBaseActivityKJ : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XIActivityUtil.INSTANCE.addActivity(this)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        XIActivityUtil.INSTANCE.removeActivity(this)
        super.onDestroy()
    }
}
