/*
 * Shows a tip dialog with a title, a message, a confirm button and an optional cancel button, all
 * filled from the constructor values when init runs. Callers register callbacks through the
 * setters or the public listener fields. Each button runs its callback, if one is set, and then
 * dismisses the dialog. setTitle and setContent write straight to the views and leave mTitle and
 * mContent unchanged.
 */
package com.rs.scan.dots.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.qw.soul2.R

class CommonTipDialog(context: Context, var mTitle: String, var mContent: String,var isShowCancle:Boolean = true, var mConfirm: String?=null) : BaseDialogDD(context) {
    override fun getContentViewId(): Int =  R.layout.dd_dialog_common_tip

    interface OnClickListen{
        fun onClickConfrim()
    }
    interface OnCancleClickListen{
        fun onClickCancle()
    }
    var onClickListen: OnClickListen?=null
    var onClickCancleListen: OnCancleClickListen?=null

    fun setTitle(title:String){
        findViewById<TextView>(R.id.tv_title).text = title
    }
    fun setContent(tip:String){
        findViewById<TextView>(R.id.tv_content).text = tip
    }
    override fun init() {
        // The callback runs before dismiss, and dismiss still runs when no listener is set.
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            onClickCancleListen?.onClickCancle()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            onClickListen?.onClickConfrim()
            dismiss()
        }
        // An empty title hides the title view instead of leaving a blank line, so mTitle = ""
        // shows only the message and the buttons.
        if(mTitle.isEmpty()){
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_title).text = mTitle
        }
        mContent?.let {
            findViewById<TextView>(R.id.tv_content).text = mContent
        }
        if (!isShowCancle) {
            findViewById<TextView>(R.id.tv_cancle).visibility = View.GONE
        }
        // When mConfirm is null, the confirm button keeps the text from the layout.
        mConfirm?.let {
            findViewById<TextView>(R.id.tv_confirm).text = mConfirm
        }
    }


    override fun setWidthScale(): Float {
        return 0.8f
    }
    fun setConfirmListen(onClickListen: OnClickListen){
        this.onClickListen = onClickListen
    }
    fun setCancleListen(onClickListen: OnCancleClickListen){
        onClickCancleListen = onClickListen
    }
    override fun setEnterAnim(): Void? {
        return null
    }
    override fun setExitAnim(): Void? {
        return null
    }
}
