/*
 * Shows a first-launch dialog whose text embeds two tappable bracketed titles. Each title opens
 * the web page stored under its key. Each of the two buttons first dismisses the dialog and then
 * reports onAgree or onDelay to the caller.
 */
package com.rs.scan.dots.ui.splash

import android.app.Activity
import android.app.Dialog
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.qw.soul2.R
import com.rs.scan.dots.ui.web.WebHelperKJ

/**
 * 首次启动的用户协议与隐私政策弹窗
 */
object AgreementDialogKJ {

    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

    fun showAgreementDialog(activity: Activity, callBack: AgreementCallBack) {
        val dialog = Dialog(activity, R.style.DialogTheme2)
        dialog.setContentView(R.layout.ps_dialog_agreement_kj)
        // Back presses and outside taps cannot close the dialog, so the user must pick one of the
        // two buttons.
        dialog.setCancelable(false)
        val text = SpannableStringBuilder("欢迎使用" + activity.getString(R.string.app_name) + "！我们非常重视您的个人信息和隐私保护。在您使用我们的服务前，请仔细阅读并充分理解")
        appendLink(text, activity, "user_agreement", "用户协议")
        text.append("和")
        appendLink(text, activity, "privacy_agreement", "隐私政策")
        text.append("。如您同意，请点击“同意”开始使用我们的服务。")
        val content = dialog.findViewById<TextView>(R.id.tv_agreement_content)
        content.text = text
        // Without LinkMovementMethod the ClickableSpans would still be drawn but would not respond
        // to taps.
        content.movementMethod = LinkMovementMethod.getInstance()
        dialog.findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            dialog.dismiss()
            callBack.onAgree()
        }
        dialog.findViewById<TextView>(R.id.tv_refuse).setOnClickListener {
            dialog.dismiss()
            callBack.onDelay()
        }
        dialog.show()
    }

    private fun appendLink(text: SpannableStringBuilder, activity: Activity, key: String, title: String) {
        // start is read before appending, so the span covers both brackets and the title. For
        // example, at length 40, appending 《用户协议》 (6 chars) spans 40 to 46. EXCLUSIVE_EXCLUSIVE
        // stops text appended later from joining the link.
        val start = text.length
        text.append("《").append(title).append("》")
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebHelperKJ.showWeb(activity, key, title)
            }
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
