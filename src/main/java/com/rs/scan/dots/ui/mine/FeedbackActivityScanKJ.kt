/*
 * Runs a feedback screen that collects a message, an 11-digit mobile number and a feedback
 * category, checks them on submit, and passes a DDSupFeedbackBean to the view model. initView
 * wires every listener, and the radio group writes into the feedbackType field that the submit
 * handler reads later. startObserve handles the view model's feedback result by showing it in a
 * toast and closing the screen. A contact dialog, opened from tv_lxkf, is built lazily in
 * showContact and kept in mDialog so it can be reused.
 */
package com.rs.scan.dots.ui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.qw.soul2.R
import com.rs.scan.dots.bean.DDSupFeedbackBean
import com.rs.scan.dots.ext.isMobileNO
import com.rs.scan.dots.ui.base.ZsBaseVMActivityKJ
import com.rs.scan.dots.util.DDAppUtils
import com.rs.scan.dots.util.DDDeviceUtils
import com.rs.scan.dots.util.DDStringUtils
import com.rs.scan.dots.util.DDToastUtils
import com.rs.scan.dots.util.KJStatusBarUtilDD
import com.rs.scan.dots.vm.FeedbackViewModelSupDD

import org.jetbrains.anko.textColor

import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedbackActivityScanKJ : ZsBaseVMActivityKJ<FeedbackViewModelSupDD>() {

    /**
     * Kept between calls so showContact reuses one Dialog instance; it stays null until the first
     * tap on tv_lxkf.
     */
    var mDialog: Dialog? = null

    private fun showContact() {
        if (mDialog == null) {
            mDialog = Dialog(this, R.style.DialogTheme2)
        }
        // The content view and both click listeners are set again on every call, so each opening
        // rebinds the close and copy buttons on the same dialog.
        mDialog!!.setContentView(R.layout.ps_dialog_kf_sup)
        mDialog!!.findViewById<View>(R.id.iv_fock).setOnClickListener {
            mDialog!!.dismiss()
        }
        // Puts a fixed plain-text value on the system clipboard and confirms with a toast; the
        // dialog stays open afterwards.
        mDialog!!.findViewById<View>(R.id.tv_copy).setOnClickListener {
            //获取剪贴板管理器：
            val cm: ClipboardManager =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 创建普通字符型ClipData
            val mClipData = ClipData.newPlainText("Label", "123456789")
            // 将ClipData内容放到系统剪贴板里。
            cm.primaryClip = mClipData
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }
        // Besides the iv_fock button, a tap outside the dialog also dismisses it.
        mDialog!!.setCanceledOnTouchOutside(true)
        mDialog!!.show()
    }

    /**
     * No listener wired here fires until the user interacts, so feedbackType keeps its field
     * default until a radio button is checked.
     */
    override fun initView(savedInstanceState: Bundle?) {
        KJStatusBarUtilDD.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        KJStatusBarUtilDD.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<TextView>(R.id.tv_title).textColor = resources.getColor(R.color.color333333)
        val mTextWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // The field is read again here instead of using s. The limit toast uses the untrimmed
            // length, so it repeats on every change at 200 or more characters. The counter uses
            // the trimmed length, so "  ab " shows 2/200. The counter is rewritten only when the
            // trimmed text is non-empty, so a blank field keeps the previous count.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) DDToastUtils.showShort(
                    "已达到最大输入限制"
                )
                if (findViewById<EditText>(R.id.et_idea).text.toString().trim().isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_number).text =
                        "${findViewById<EditText>(R.id.et_idea).text.toString().trim().length}/200"
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        }
        findViewById<EditText>(R.id.et_idea).addTextChangedListener(mTextWatcher)
        val mTextWatcher1: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        }
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(mTextWatcher1)
        // Each branch sets feedbackType to the code for the checked button (rb_jy 1, rb_ts 2,
        // rb_gz 3, rb_qt 99). It paints the checked button color_383838 and the other three
        // color_888888. Any other id leaves both the code and the colours unchanged.
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_jy -> {
                    feedbackType = 1
                    findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(R.color.color_383838)
                    findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(R.color.color_888888)
                    findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(R.color.color_888888)
                    findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(R.color.color_888888)
                }
                R.id.rb_ts -> {
                    feedbackType = 2
                    findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(R.color.color_888888)
                    findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(R.color.color_383838)
                    findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(R.color.color_888888)
                    findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(R.color.color_888888)
                }
                R.id.rb_gz -> {
                    feedbackType = 3
                    findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(R.color.color_888888)
                    findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(R.color.color_888888)
                    findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(R.color.color_383838)
                    findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(R.color.color_888888)
                }
                R.id.rb_qt -> {
                    feedbackType = 99
                    findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(R.color.color_888888)
                    findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(R.color.color_888888)
                    findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(R.color.color_888888)
                    findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(R.color.color_383838)
                }
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            // First check: the raw, untrimmed phone text must be exactly 11 characters long and
            // pass isMobileNO. A leading space therefore fails here even though trimming would
            // remove it.
            if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11 || !isMobileNO(findViewById<EditText>(
                    R.id.et_phone
                ).text.toString())
            ) {
                DDToastUtils.showShort("请输入正确的手机号码")
                return@setOnClickListener
            }
            // Trimming drops every char up to and including the space character
            if (DDStringUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString()
                    .trim { it <= ' ' }) || DDStringUtils.isEmpty(
                    findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
                ) || findViewById<EditText>(R.id.et_phone).text.toString().length != 11
            ) {
                DDToastUtils.showShort("反馈内容或者联系人不能为空")
                return@setOnClickListener
            }
            // The bean carries a fixed app source, the version name, the device id, the trimmed
            // message and phone, and the category last set by the radio group.
            val mBean = DDSupFeedbackBean()
            mBean.appSource = "ddsmy"
            mBean.appVersion = DDAppUtils.getAppVersionName()
            mBean.deviceId = DDDeviceUtils.getUniqueDeviceId()
            mBean.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
            mBean.contactInformation =
                findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
            mBean.feedbackType = feedbackType
            // Nothing else happens locally after this call; the result arrives through
            // mViewModel.feedback, which startObserve observes.
            mViewModel.getFeedback(mBean)
        }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showContact()
        }
    }

    /**
     * The default of 1 matches the value set in the rb_jy branch, so a submit without touching the
     * group sends 1.
     */
    var feedbackType = 1
    override fun startObserve() {
        // The observer is bound to this activity's lifecycle. Every emitted string, whatever its
        // content, is shown in a toast and then closes the activity.
        mViewModel.feedback.observe(this) {
            DDToastUtils.showShort(it)
            finish()
        }
    }

    override fun initData() {
    }

    /**
     * This layout must contain every view id that initView looks up.
     */
    override fun setLayoutId(): Int {
        return R.layout.dd__activity_feedback_sup
    }

    /**
     * getViewModel resolves the instance through Koin, scoped to this activity.
     */
    override fun initVM(): FeedbackViewModelSupDD {
        return getViewModel<FeedbackViewModelSupDD>()
    }
}
