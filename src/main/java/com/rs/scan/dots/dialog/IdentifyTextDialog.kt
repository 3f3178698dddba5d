/*
 * Dialog that pages through recognized-text results one entry at a time, and copies the shown
 * entry to the clipboard or exports it through TextDCDialogDD. index is the only page state and
 * resets whenever the view is created.
 */
package com.rs.scan.dots.dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.qw.soul2.R
import com.rs.scan.dots.bean.WordsResultBean
import com.rs.scan.dots.ui.zsscan.DDShareFileScan
import com.rs.scan.dots.util.RxUtilsDD
import java.io.File

//文字识别结果，按页显示；sure: 0 返回 1 保存 3 上一页 4 下一页
class IdentifyTextDialog(private val act: Activity, private val list: MutableList<WordsResultBean>) : KJCommonDialog() {
    /**
     * When null, close and save do nothing and paging only updates the dialog.
     */
    private var listener: OnSelectActionListener? = null
    private var index = 0

    interface OnSelectActionListener {
        fun sure(code: Int)
    }

    fun setOnSelectButtonListener(listener: OnSelectActionListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dd_dialog_identify_text

    override fun setWidthScale(): Float = 0.9f

    override fun isCancelable(): Boolean = false

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        index = 0
        showPage(view)
        view.findViewById<View>(R.id.iv_close).setOnClickListener { listener?.sure(0) }
        RxUtilsDD.doubleClick(view.findViewById(R.id.tv_save), object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                listener?.sure(1)
            }
        })
        view.findViewById<View>(R.id.iv_last).setOnClickListener {
            // On the first entry the tap is ignored and no code is sent.
            if (index > 0) {
                index--
                showPage(view)
                // The host hears the move after the dialog has changed its page, so it only has to
                // mirror the step.
                listener?.sure(3)
            }
        }
        view.findViewById<View>(R.id.iv_next).setOnClickListener {
            // Stops at the last entry, e.g. with 3 results index 2 ignores further taps.
            if (index < list.size - 1) {
                index++
                showPage(view)
                listener?.sure(4)
            }
        }
        view.findViewById<View>(R.id.tv_copy).setOnClickListener {
            val clipboard = act.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies only the entry now shown, not the whole list.
            clipboard.setPrimaryClip(ClipData.newPlainText("Label", currentText()))
            Toast.makeText(act.application, "复制成功", Toast.LENGTH_SHORT).show()
        }
        RxUtilsDD.doubleClick(view.findViewById(R.id.tv_export), object : RxUtilsDD.OnEvent {
            override fun onEventClick() {
                val textDCDialogDD = TextDCDialogDD(act, System.currentTimeMillis(), currentText())
                textDCDialogDD.setOnSelectButtonListener(object : TextDCDialogDD.OnSelectButtonListener {
                    override fun sure(path: String) {
                        // An empty path means nothing was exported and nothing is shown; otherwise
                        // the file is opened through DDShareFileScan.openPdfByApp.
                        if (path.isNotEmpty()) {
                            Toast.makeText(act.application, "导出成功!", Toast.LENGTH_SHORT).show()
                            DDShareFileScan.openPdfByApp(act, File(path))
                        }
                    }
                })
                textDCDialogDD.show()
            }
        })
    }

    /**
     * getOrNull keeps an out-of-range index from throwing, and a null words value reads as an
     * empty string.
     */
    private fun currentText(): String = list.getOrNull(index)?.words ?: ""

    private fun showPage(view: View) {
        view.findViewById<TextView>(R.id.tv_identify_text).text = currentText()
        // The counter is one-based, e.g. index 0 of 5 results shows 1/5.
        view.findViewById<TextView>(R.id.tv_page).text = "${index + 1}/${list.size}"
    }
}
