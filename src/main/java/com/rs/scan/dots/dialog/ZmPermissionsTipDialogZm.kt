/*
 * Displays a permission tip with a settings button and a cancel button, built through
 * BaseDialogDD's hooks at a 0.8 width scale. The settings button calls OnSelectQuitListener.sure
 * when a listener is set and then always dismisses. The cancel button only dismisses.
 */
package com.rs.scan.dots.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.qw.soul2.R

class ZmPermissionsTipDialogZm(context: Context) : BaseDialogDD(context) {

    private val contentViewId = R.layout.dd_dialog_permission_tip_zm

    var tcontext: Context? = context

    //初始化点击事件调用接口回调数据
    var listener: OnSelectQuitListener? = null


    override fun getContentViewId(): Int {
        return contentViewId
    }
    override fun init() {

        findViewById<TextView>(R.id.bt_setting).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (listener != null) {
                    listener!!.sure()

                }
                dismiss()
            }
        })
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
    }

    interface OnSelectQuitListener {
        fun sure()
    }


    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }

    /**
     * Both animation hooks return null instead of supplying an animation to the base class.
     */
    override fun setEnterAnim():Void? {
        return null
    }

    override fun setExitAnim():Void?{
        return null
    }

    override fun setWidthScale() = 0.8f
}
