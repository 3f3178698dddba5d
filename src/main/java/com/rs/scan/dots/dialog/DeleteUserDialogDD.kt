/*
 * Shows a dialog asking the user to confirm withdrawing consent to the privacy policy and user
 * agreement. The message says this clears all data and exits the app. DDSpanUtils appends fixed
 * text segments around the app name three times, then create() applies the result to the content
 * view. Confirm calls onClickSure, if a listener is set, and then dismisses. Cancel only
 * dismisses.
 */
package com.rs.scan.dots.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView

import com.qw.soul2.R
import com.rs.scan.dots.ext.click
import com.rs.scan.dots.util.DDSpanUtils

class DeleteUserDialogDD(context: Context) : PSBaseDialog(context) {

    override fun getContentViewId(): Int =  R.layout.dd__dialog_delete_user
    interface OnClickListen{
        fun onClickSure()
    }

    var onClickListen: OnClickListen?=null


    override fun init() {

        findViewById<TextView>(R.id.tv_sure).click {
            this.onClickListen?.onClickSure()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
        // The app name is read from R.string.app_name each time, so the message follows that
        // resource rather than a fixed name.
        DDSpanUtils.with(findViewById<TextView>(R.id.tv_content))
                    .append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
                    .append(context.getString(R.string.app_name))
                    .append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
                    .append(context.getString(R.string.app_name))
                    .append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
                    .append(context.getString(R.string.app_name))
                    .append("的服务。确定撤销?")
                    .create()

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
