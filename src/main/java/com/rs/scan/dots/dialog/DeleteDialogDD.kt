/*
 * Shows an account-deletion confirmation dialog whose title, button label and HTML message depend
 * on step. The message carries a red font span, which Html.fromHtml parses into styled text. The
 * confirm button calls onClickAgree, if a listener is set, and then dismisses. The cancel button
 * only dismisses.
 */
package com.rs.scan.dots.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.text.Html
import android.widget.TextView

import com.qw.soul2.R
import com.rs.scan.dots.ext.click

class DeleteDialogDD(context: Context, var step: Int) : PSBaseDialog(context) {

    override fun getContentViewId(): Int =  R.layout.dd__dialog_delete
    interface OnClickListen{
        fun onClickAgree()
    }

    var onClickListen: OnClickListen?=null


    override fun init() {
        // Only step == 1 selects the first wording. Any other value, such as 0 or 2, falls through
        // to the second wording.
        if (step==1){
            findViewById<TextView>(R.id.tv_sure).text = "确定"
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        }else{
            findViewById<TextView>(R.id.tv_sure).text = "注销"

            findViewById<TextView>(R.id.tv_title).text = "注销提示"
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")

        }
        // The listener fires before dismiss, so its work starts while the dialog is still showing.
        findViewById<TextView>(R.id.tv_sure).click {
            onClickListen?.onClickAgree()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
    }
    override fun setWidthScale(): Float {
        return 0.8f
    }
    fun setSureListen(onClickListen: OnClickListen){
        this.onClickListen = onClickListen
    }
    override fun setEnterAnim(): AnimatorSet? {
        return null
    }
    override fun setExitAnim(): AnimatorSet? {
        return null
    }
}
