/*
 * Lets the user pick PDF, Word or TXT as an export format. On confirm, it writes the given content
 * to a file through DDFileUtilSup.writeTxtToFile and hands the returned path to
 * OnSelectButtonListener. onCreate inflates the layout before initView, because initView reads the
 * three indicator images and registers its handlers by view id. The chosen format lives in type,
 * which each format row overwrites and the confirm handler reads at click time.
 */
package com.rs.scan.dots.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.ImageView
import com.qw.soul2.R
import com.rs.scan.dots.ui.zsscan.DDFileUtilSup
import com.rs.scan.dots.util.RxUtilsDD

/**
 * id defaults to 0 but is dereferenced with !! on confirm, so an explicit null makes confirm
 * throw. content may be null and is passed through as it is.
 */
class TextDCDialogDD(
        private val activity: Activity,
        private val id: Long? = 0,
        private val content: String? = null
) :
        Dialog(activity, R.style.UpdateDialog) {
    private var ivPdf: ImageView? = null
    private var ivDoc: ImageView? = null
    private var ivTxt: ImageView? = null

    //  文件格式（1 PDF 	2 word 	3 TXT）
    private var type = 0
    private fun initView() {
        ivPdf = findViewById<ImageView>(R.id.iv_pdf)
        ivDoc = findViewById<ImageView>(R.id.iv_doc)
        ivTxt = findViewById<ImageView>(R.id.iv_txt)
        // Each row handler sets all three backgrounds, so exactly one indicator shows
        // rb_choose_pop1. For example, tapping rl_doc sets type to 2 and marks only ivDoc.
        RxUtilsDD.doubleClick(findViewById(R.id.rl_pdf), object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                type = 1
                ivPdf!!.setBackgroundResource(R.mipmap.rb_choose_pop1)
                ivDoc!!.setBackgroundResource(R.mipmap.iv_dc)
                ivTxt!!.setBackgroundResource(R.mipmap.iv_dc)
            }
        })
        RxUtilsDD.doubleClick(findViewById(R.id.rl_doc), object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                type = 2
                ivPdf!!.setBackgroundResource(R.mipmap.iv_dc)
                ivDoc!!.setBackgroundResource(R.mipmap.rb_choose_pop1)
                ivTxt!!.setBackgroundResource(R.mipmap.iv_dc)
            }
        })
        RxUtilsDD.doubleClick(findViewById(R.id.rl_txt), object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                type = 3
                ivPdf!!.setBackgroundResource(R.mipmap.iv_dc)
                ivDoc!!.setBackgroundResource(R.mipmap.iv_dc)
                ivTxt!!.setBackgroundResource(R.mipmap.rb_choose_pop1)
            }
        })

        RxUtilsDD.doubleClick(findViewById(R.id.tv_sure), object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                // The file is written only when a listener is set, and the dialog closes either
                // way. If no row was tapped, type is still 0 when it is passed to writeTxtToFile.
                if (listener != null) {
                    listener?.sure(
                            DDFileUtilSup.writeTxtToFile(
                                    activity,
                                    id!!,
                                    content,
                                    type
                            )
                    )
                }
                dismiss()
            }
        })
    }

    //初始化点击事件调用接口回调数据
    var listener: OnSelectButtonListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, since findViewById searches this content view.
        setContentView(R.layout.ps_dialog_text_dc_sup)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window: Window = window!!
        val params = window.attributes
        params.gravity = Gravity.CENTER
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        initView()
    }

    interface OnSelectButtonListener {
        fun sure(path: String)
    }


    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }
}
